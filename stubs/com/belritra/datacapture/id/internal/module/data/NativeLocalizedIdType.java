// Stand-in for the data-capture SDK's NativeLocalizedIdType: the back-end that localized a document.
package com.belritra.datacapture.id.internal.module.data;

public enum NativeLocalizedIdType {
    VIZ,
}
