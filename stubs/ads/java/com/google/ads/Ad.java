// Stand-in for the ad SDK: no registry here serves it. An ad that a listener is told about.
package com.google.ads;

public interface Ad {
}
