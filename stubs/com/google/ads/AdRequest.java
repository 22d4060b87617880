// Stand-in for the ad SDK's ad request; no ad service runs here.
package com.google.ads;

public class AdRequest {
}
