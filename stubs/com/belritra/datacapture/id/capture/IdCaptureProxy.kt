// Stand-in for the data-capture SDK's IdCaptureProxy: the proxy-tooling marker of IdCapture and
// its adapter; it declares no members.
package com.belritra.datacapture.id.capture

interface IdCaptureProxy
