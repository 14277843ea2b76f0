package callbacks

/**
 * What a note screen's nested-scroll layout (NoteNestLayout) holds to reach the note screen it
 * scrolls for; NoteDetailsHolder carries that screen.
 */
interface NoteNestCallback
