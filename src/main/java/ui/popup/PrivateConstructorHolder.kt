/*
 * Declares a class with only a private constructor, blocking outside instantiation.
 */
package ui.popup

class PrivateConstructorHolder private constructor()
