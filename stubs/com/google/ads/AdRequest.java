// Stand-in for the ad service's AdRequest: a request with no targeting; nothing is sent anywhere.
package com.google.ads;

public class AdRequest
{
}
