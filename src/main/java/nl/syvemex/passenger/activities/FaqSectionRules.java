/*
 * Splits a list into two titled sticky-header sections: positions below faqCount are "FAQ" and the
 * rest are "TROUBLESHOOTING".
 */
package nl.syvemex.passenger.activities;

import nl.syvemex.passenger.ui.StickyHeaderDecoration;

class FaqSectionRules implements StickyHeaderDecoration.SectionCallbacks {

  final int faqCount;

  FaqSectionRules(PSHelpActivity activity, int countFaq) {
    this.faqCount = countFaq;
  }

  @Override
  public boolean isHeaderPosition(int pos) {
    // With faqCount 0, both checks match only position 0, and that header is titled
    // TROUBLESHOOTING because 0 < 0 is false.
    return pos == 0 || pos == faqCount;
  }

  @Override
  public CharSequence getSectionTitle(int position) {

    if (position < faqCount) {
      return "FAQ";
    } else {
      return "TROUBLESHOOTING";
    }
  }

}
