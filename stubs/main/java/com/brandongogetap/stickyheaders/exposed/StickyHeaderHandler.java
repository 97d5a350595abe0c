// Stand-in for brandongogetap stickyheaders' StickyHeaderHandler (the library is not served).
package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

public interface StickyHeaderHandler {
    /** The adapter's items; those that are StickyHeader are headers. */
    List<?> getAdapterData();
}
