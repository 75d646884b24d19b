/*
 * Keeps a selection flag, an auto-play flag and a playlist in a ViewModel, so they outlive
 * configuration changes.
 */
package player

import com.example.savefromNew.common.model.FileManagerItem
import androidx.lifecycle.ViewModel

class PlayerState : ViewModel() {
    var isSelected = false
    var autoPlay = true
    var items: ArrayList<FileManagerItem>? = null
}
