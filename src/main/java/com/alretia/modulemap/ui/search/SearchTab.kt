/*
 * Wraps an Int id as a search tab, with id 1 treated as favorites.
 */
package com.alretia.modulemap.ui.search

@JvmInline
value class SearchTab(val id: Int) {
  val name: String
    get() {
      return when (this) {
        history -> "最近"
        else -> "收藏"
      }
    }

  override fun toString(): String = "Tab(id=$id)"

  companion object {
    val history = SearchTab(0)
    val favorites = SearchTab(1)

    /**
     * Any index other than favorites' id falls back to history, negative values included.
     */
    fun valueOf(index: Int): SearchTab = when (index) {
      favorites.id -> favorites
      else -> history
    }
  }
}
