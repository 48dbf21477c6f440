/*
 * Declares a listener type with a result type and no members.
 */
package com.garneren.mobile.android.travelapi.common

interface IResourceListener<T>
