/*
 * Callback receiving a position, a ModulePOJO and any number of extra arguments.
 */
package app.callback;

import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

public interface ModuleActionListener {

	public void onModuleAction(int position, ModulePOJO pojo,
			Object... param);

}
