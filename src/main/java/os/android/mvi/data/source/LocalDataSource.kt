package os.android.mvi.data.source

/**
 * 本地数据源
 */
interface LocalDataSource : DataSource
