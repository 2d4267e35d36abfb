/*
 * Keeps recent search terms as one comma-joined string under the orderSearch key in the user_info
 * preferences. addSearchHistory reads the list through getSearchHistory, appends a new term, drops
 * the oldest once the list passes ten and writes the joined string back. clearSearchHistory
 * removes the key.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPrefs {

    /**
     * 清除搜索历史记录
     * @param context
     */
    public static void clearSearchHistory(Context context){
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
        editor.remove(SEARCH_HISTORY);
        // commit writes synchronously, so a read right after clearing already finds no history.
        editor.commit();
    }

	public static List<String> getSearchHistory(Context context){
		String str = getSearchHistoryString(context);
		if(str != null){
			// split drops trailing empty pieces, so the trailing comma written by addSearchHistory
			// adds no empty entry: "a,b," gives [a, b]. A term that itself holds a comma comes
			// back as separate terms.
			String[] strs = str.split(",");
			List<String> list = new ArrayList<String>();
			for(String s:strs){
				if(!list.contains(s)){
					list.add(s);
				}
			}
			return list;
		}
		// Returns null, not an empty list, when nothing is stored or after clearing.
		return null;
	}

    public static String getSearchHistoryString(Context context){
        SharedPreferences prefs = getUserPrefs(context);
        return prefs.getString(SEARCH_HISTORY, null);
    }


    public static SharedPreferences getUserPrefs(Context context) {
          return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }
    /**
     * 添加搜索历史记录
     * @param context
     * @param text
     */
	public static void addSearchHistory(Context context, String text) {
        SharedPreferences.Editor editor = getUserPrefs(context).edit();
		List<String> list = getSearchHistory(context);
		if(list == null){
			list = new ArrayList<String>();
		}
		// The text is appended only if not already present, so the entry keeps its position.
		if(!list.contains(text)){
			list.add(text);
		}
		if(list.size()>10){
			// Example: with ten stored terms a to j, adding k makes eleven, and a, the oldest at
			// index 0, is removed.
			list.remove(0);
		}
		StringBuffer sb = new StringBuffer("");
		for(String s:list){
			sb.append(s);
			sb.append(",");
		}
		editor.putString(SEARCH_HISTORY, sb.toString());

        editor.apply();
	}

    /**
     * 为搜索按钮设置点击事件
     * @param helpView
     * @param listener
     */
    public static void setSearchClickListener(View helpView, View.OnClickListener listener) {
        TextView tv = (TextView) helpView.findViewById(R.id.searvh_user_tv);
        tv.setOnClickListener(listener);
    }

	private static final String SEARCH_HISTORY = "orderSearch";

}
