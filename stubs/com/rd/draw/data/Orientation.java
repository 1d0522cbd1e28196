// Stand-in for the page-indicator library's com.rd.draw.data.Orientation (the library is not served).
package com.rd.draw.data;

public enum Orientation {
    HORIZONTAL, VERTICAL
}
