/*
 * For every conversation type the input-bar plugin list is exactly two entries, image first and
 * then goods sharing; the type argument is not read.
 */
package chat.share;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationExtensionModule extends DefaultExtensionModule {
	
	@Override
	public List<IPluginModule> getPluginModules(
			final Conversation.ConversationType conversationType) {
		List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();

		pluginModules.add(new ImagePlugin());
		pluginModules.add(new ShareGoodsPlugin());

		return pluginModules;
	}
	
}
