package ui.popup

/**
 * Provides the default test tag.
 */
val DefaultTestTagProvider = { "DEFAULT_TEST_TAG" }
