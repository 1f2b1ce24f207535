// Stand-in for the XinGe push SDK's shown-notification result (XinGe can't be had here).
package com.tencent.android.tpush;

/**
 * Carries nothing in this stub, while the XinGe SDK's shown result holds the shown notification's
 * details.
 */
public class XGPushShowedResult {
}
