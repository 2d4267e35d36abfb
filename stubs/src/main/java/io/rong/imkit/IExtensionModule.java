// Stand-in for RongCloud IMKit's IExtensionModule (the RongCloud SDK is not served by Maven
// Central): supplies the plugins shown under a conversation's input bar.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
