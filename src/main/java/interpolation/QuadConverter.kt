package interpolation

import geometry.Rectangle

// Unpacks a four-component vector back into a rectangle.
val QuadConverter: (AnimVector4) -> Rectangle = { v: AnimVector4 -> Rectangle(v.v1, v.v2, v.v3, v.v4) }
