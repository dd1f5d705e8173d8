// Stand-in for the Samsung Pen SDK (a device SDK that can't be had here): an object on a page.
package com.samsung.android.sdk.pen.document;

public class SpenObjectBase {
}
