/*
 * Declares an empty final class with no members.
 */
package com.oblanor.core.presentation.ui.ex;

public final class UiExtensions {
}
