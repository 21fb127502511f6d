package cn.galdeza.b2c.address.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 数据源，类似与系统的 adapter
 */
public interface AddressDataSource {

	/**
	 * 返回数据条目总数
	 * 
	 * @return 条目总数
	 */
	public int getCount();

	/**
	 * 返回单个数据条目视图，参数提供了重用策略
	 * 
	 * @param index
	 *            条目序号
	 * @param recycle
	 *            回收的 view，即不需要的 view，必须经过视图类型校验
	 * @param parent
	 *            父视图
	 * @return 数据视图，该视图可能是来自回收策略
	 */
	public View getView(int index, View recycle, ViewGroup parent);

	/**
	 * 返回没有数据时的提示视图，当数据总数为零时调用
	 * 
	 * @param recycle
	 *            回收的 view，即不需要的 view，必须经过视图类型校验
	 * @param parent
	 *            父视图
	 * @return 提示视图，该视图可能是来自回收策略
	 */
	public View getEmptyView(View recycle, ViewGroup parent);

	/**
	 * 注册数据更新观察者
	 * 
	 * @param observer
	 *            观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 解除注册数据更新观察者
	 * 
	 * @param observer
	 *            观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
