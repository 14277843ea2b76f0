package app.widget

/**
 * One place of a location search result: the item type of the POI rows of MultiTypeAdapter.
 */
class PoiResultItem
