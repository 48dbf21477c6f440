// Stand-in for the bot-detection SDK's SDKInitFailure: the kind of failure an init callback reports.
package com.lormeto.cyfsecurity;

public enum SDKInitFailure {
}
