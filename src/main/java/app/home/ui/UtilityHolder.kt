/*
 * Declares a class that outside code cannot instantiate, with an empty companion object.
 */
package app.home.ui

class UtilityHolder private constructor() {

    companion object {
    }


}
