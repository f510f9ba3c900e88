// Stand-in for the MobileCore ad SDK's ad unit listener (an ad service, not rebuilt here).
package com.ironsource.mobilcore;

public abstract class AdUnitEventListener {

    public enum EVENT_TYPE { AD_UNIT_READY, AD_UNIT_NOT_READY, AD_UNIT_DISMISSED }

    public abstract void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType);
}
