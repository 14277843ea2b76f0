/*
 * Holds one sentence record and maps it to a Sentence with a caller-supplied index.
 */
package me.sysavan.calendar.data

data class IcibaModel(
   val sid:String? = null,
   val tts:String?,
   val content:String?,
   val note:String?,
   val picture:String?,
   val picture2:String?,
   val dateline:String?
){
    /**
     * Passes null first and leaves out tts and dateline; index comes from the caller.
     */
    fun toSentence(index: Int) = Sentence(null, sid, content, note, picture, picture2, index)
}
