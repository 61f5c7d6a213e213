package list

/**
 * A row of the notification inbox list: a notification ([com.ralrivan.feature.telrilor.domain.model.TelriLorListItem])
 * or a loading row ([com.ralrivan.feature.telrilor.domain.model.TelriLorListLoading]).
 */
interface ListEntry
