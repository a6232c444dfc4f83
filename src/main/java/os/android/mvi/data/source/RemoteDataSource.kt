package os.android.mvi.data.source

/**
 * 远程数据源
 */
interface RemoteDataSource : DataSource
