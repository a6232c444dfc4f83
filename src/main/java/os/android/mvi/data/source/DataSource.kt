/*
 * Empty base interface that local, mock and remote sources extend.
 */
package os.android.mvi.data.source

interface DataSource
