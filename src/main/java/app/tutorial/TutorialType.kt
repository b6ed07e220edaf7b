package app.tutorial

/**
 * The tutorials the app shows, each a deck of slides in TutorialSteps.
 */
enum class TutorialType {
    PAIRING
}
