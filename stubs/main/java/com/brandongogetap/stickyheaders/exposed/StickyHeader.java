// Stand-in for brandongogetap stickyheaders' StickyHeader (the library is not served): marks an adapter item as a header.
package com.brandongogetap.stickyheaders.exposed;

public interface StickyHeader {
}
