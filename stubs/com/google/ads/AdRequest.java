package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's ad request: it carries nothing, since no ad is loaded.
 */
public class AdRequest {
}
