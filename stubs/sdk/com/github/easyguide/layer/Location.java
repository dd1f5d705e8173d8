// Stand-in for the easyguide library (not served by any registry here): where a layer's extra
// view stands beside its highlight target.
package com.github.easyguide.layer;

public enum Location {
    TO_TOP, TO_LEFT
}
