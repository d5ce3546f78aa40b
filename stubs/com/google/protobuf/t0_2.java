// Stand-in for the protobuf message-or-builder marker.
package com.google.protobuf;

public interface t0_2 {
}
