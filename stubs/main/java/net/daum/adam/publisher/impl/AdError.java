// Stand-in for the Adam SDK (the ad service is not rebuilt): why an ad failed.
package net.daum.adam.publisher.impl;

public class AdError {
}
