package ui.popup

import S.r_2
import S.y_2
import S.z_2

// Skips to the end of the group when nothing changed and the composer is skipping
val EmptyComposable: (r_2?, Int) -> Unit =
    { c, i -> if (i and 0b11 != 0b10 || !(c as y_2).C()) z_2.a else (c as y_2).R() }
