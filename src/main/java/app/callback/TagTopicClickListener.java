/*
 * Click callbacks, with separate methods for a JunTuanTagPOJO tag and a JunTuanTopicPOJO topic.
 */
package app.callback;

import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicPOJO;

public interface TagTopicClickListener {

	public void onTagClick(JunTuanTagPOJO tag);

	public void onTopicClick(JunTuanTopicPOJO topic);
}
