package player

import com.example.savefromNew.common.model.FileManagerItem
import t.q.x_2

/**
 * Holds the player screen state: selection, autoPlay mode and current items.
 */
class PlayerState : x_2() {
    var isSelected = false
    var autoPlay = true
    var items: ArrayList<FileManagerItem>? = null
}
