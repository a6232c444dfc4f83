package os.android.mvi.data.source

/**
 * 模拟数据源
 */
interface MockDataSource : DataSource
