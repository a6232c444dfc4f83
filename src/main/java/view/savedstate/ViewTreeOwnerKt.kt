/*
 * Lets a view find the saved-state registry owner set on itself or its nearest ancestor.
 */
@file:JvmName("ViewTreeOwnerKt")

package view.savedstate

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner

/**
 * The [SavedStateRegistryOwner] associated with this view.
 *
 * Reading walks up from this view through its parents and returns the first owner stored
 * as a tag; writing stores the owner as a tag on this view.
 */
var View.savedStateRegistryOwner: SavedStateRegistryOwner?
  @JvmName("get")
  get() = generateSequence(this) { it.parent as? View }
    .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner }
    .firstOrNull()
  /**
   * Java callers see these as ViewTreeOwnerKt.get and ViewTreeOwnerKt.set.
   */
  @JvmName("set")
  set(owner) {
    // A null owner clears only this view's tag, so lookups fall through to ancestors.
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
  }
