// Stand-in for the protobuf parser marker.
package com.google.protobuf;

public interface c1_2 {
}
