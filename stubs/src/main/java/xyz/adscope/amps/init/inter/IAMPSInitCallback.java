// Stand-in for the AMPS ads SDK's init callback xyz.adscope.amps.init.inter.IAMPSInitCallback.
package xyz.adscope.amps.init.inter;

import xyz.adscope.amps.common.AMPSError;

public interface IAMPSInitCallback {
    void successCallback();

    void failCallback(AMPSError error);
}
