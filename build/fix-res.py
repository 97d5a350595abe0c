"""aapt 1 fix-ups of a library's res folder, in place (see build/prepare-android.sh)."""
import os, re, sys

NEW_ATTRS = re.compile(r'\s+android:(lStar|fontVariationSettings|ttcIndex|dialogCornerRadius|'
                       r'windowLayoutInDisplayCutoutMode|textFontWeight|fontProviderSystemFontFamily|'
                       r'forceDarkAllowed|appComponentFactory|sourceX|[a-zA-Z]+)="[^"]*"')
KNOWN_NEW = {'lStar', 'fontProviderSystemFontFamily'}

def fix_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    def dedupe(m):
        seen, out = set(), []
        for line in re.split(r'(?=<attr\b)', m.group(2)):
            k = re.match(r'<attr\s+name="([^"]+)"\s*/>', line.strip())
            if k:
                if k.group(1) in seen:
                    line = re.sub(r'<attr\s+name="[^"]+"\s*/>', '', line, count=1)
                seen.add(k.group(1))
            out.append(line)
        return m.group(1) + ''.join(out) + m.group(3)
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, text, flags=re.S)
    for a in KNOWN_NEW:
        text = re.sub(r'<item name="android:%s">[^<]*</item>' % a, '', text)
        text = re.sub(r'<attr name="android:%s"\s*/>' % a, '', text)
    return text

def strip_new_attrs(text):
    for a in KNOWN_NEW:
        text = re.sub(r'\s+android:%s="[^"]*"' % a, '', text)
    return text

root = sys.argv[1]
for d, _, files in os.walk(root):
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(d, f)
        text = open(p, encoding='utf-8').read()
        new = text
        folder = os.path.basename(d)
        if folder.startswith('values'):
            new = fix_values(new)
        if folder.startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        new = strip_new_attrs(new)
        if new != text:
            open(p, 'w', encoding='utf-8').write(new)
