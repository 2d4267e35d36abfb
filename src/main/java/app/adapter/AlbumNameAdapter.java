/*
 * Lists album folders, each row showing a thumbnail loaded from the folder's path and a title made
 * of its name and its image count in parentheses. getView reuses rows through AlbumNameViewHolder,
 * and bindAlbum fills them, forcing a fixed square thumbnail size and a fixed row height.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;

import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

import java.util.List;

public class AlbumNameAdapter extends BaseAdapter {

    /**
     * Holds one folder: the image path shown as its thumbnail, its display name and how many
     * images it contains.
     */
    public static class AlbumFolder {
        public String path;
        public String name;
        public int count;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public String getPath() {
            return path;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public AlbumFolder(String path, String name, int count) {
            this.path = path;
            this.name = name;
            this.count = count;
        }
    }

    private Context context;

    private List<AlbumFolder> albums;

    private LayoutInflater inflater;

    private int itemSize;

    private final DisplayImageOptions options;

    public AlbumNameAdapter(Context c, List<AlbumFolder> albums) {
        this.context = c;
        this.albums = albums;

        // Side length of the square thumbnail in pixels, equal to 50dp on the current screen.
        this.itemSize = DeviceUtils.dpToPx(50.0F);
        this.options = ImageUtil.defaultOptions(R.drawable.album_default,
                R.drawable.album_default, R.drawable.album_default);
    }

    public static class AlbumNameViewHolder {
        public ImageView image;
        public TextView title;
    }

    /**
     * Sizes the thumbnail to itemWidth by itemHeight and builds the title. For example, name
     * "Photos" with count 12 gives "Photos(12)".
     */
    private void bindAlbum(AlbumNameViewHolder v, AlbumFolder album, int itemWidth, int itemHeight) {
        ImageLoaderHelper.displayWithOptions(album.path, v.image, options);
        // The cast requires the image view to sit inside a RelativeLayout in album_name_item.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.image.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        v.image.setLayoutParams(params);
        v.title.setText(album.name + "(" + album.count + ")");
    }

    public int getCount() {
        if (this.albums == null) {
            return 0;
        } else {
            return this.albums.size();
        }
    }

    public Object getItem(int position) {
        if (this.albums == null || position < 0 || position >= this.albums.size()) {
            return null;
        } else {
            return this.albums.get(position);
        }
    }

    /**
     * Ids are positions.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumNameViewHolder holder;
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            convertView = inflater.inflate(R.layout.album_name_item, null);
            holder = new AlbumNameViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.text);
            // Rows fill the list width at a fixed height of 65dp.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dpToPx(65.0F)));
            convertView.setTag(holder);
        } else {
            holder = (AlbumNameViewHolder) convertView.getTag();
        }

        // getCount returns 0 when albums is null, so no row is requested then.
        AlbumFolder album = this.albums.get(position);
        bindAlbum(holder, album, this.itemSize, this.itemSize);
        return convertView;
    }
}
