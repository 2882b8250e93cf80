/*
 * Drives a vertical news list in an XRecyclerView with pull-to-refresh and load-more, and renders
 * a news item's HTML in a WebView. A subclass supplies the loading callbacks, the image URL
 * mapping and the click handler. initView wires the list and immediately calls onRefresh. The
 * subclass returns results through onGetRefreshData or onGetLoadMoreData, which replace or append
 * the adapter's items and stop the matching indicator. Each row stores its INews as the view tag,
 * and a tap passes that tag to onNewsClick.
 */
package com.ellalin.lib.util;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ellalin.lib.R;
import com.ellalin.lib.data.INews;
import com.ellalin.lib.data.INewsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Left abstract so subclasses supply onRefresh and onLoadMore from the loading listener,
 * getImageFullUrl, and onNewsClick.
 */
public abstract class NewsUtil implements XRecyclerView.LoadingListener, FullImageUrlCreator {
    protected Context context;
    private XRecyclerView recyclerView;
    /**
     * Created in initView; the data callbacks dereference it, so they must only run after
     * initView.
     */
    private RecyclerViewAdapter adapter;

    public void initView(View view){
        context = view.getContext();
        if(view instanceof XRecyclerView){
            recyclerView = (XRecyclerView)view;
        }else{
            // Accepts either the XRecyclerView itself or a container holding one with id news; the
            // cast fails if that view is some other type.
            recyclerView = (XRecyclerView)view.findViewById(R.id.news);
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The row at layout position 0 gets no divider spacing, and every later row gets the
        // standard vertical divider offset.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams lp=(RecyclerView.LayoutParams)view.getLayoutParams();
                if(lp.getViewLayoutPosition()==0){
                    outRect.set(0,0,0,0);
                }else{
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
        // The adapter and listener are set before onRefresh, so its results have a list to fill
        // and an indicator to complete.
        recyclerView.setAdapter(adapter = new RecyclerViewAdapter());
        recyclerView.setLoadingListener(this);
        onRefresh();
    }

    /**
     * Renders the item's HTML content with an about:blank base URL, then routes link taps back
     * into the same WebView; returning true marks the load as handled there.
     */
    public static void initNewsDetail(WebView webView, INewsDetail newsDetail){
        webView.loadDataWithBaseURL("about:blank", newsDetail.getContent(), "text/html", "utf-8",null);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public XRecyclerView getXRecyclerView() {
        return recyclerView;
    }

    /**
     * A null list keeps the current rows and an empty list clears them; either way the refresh
     * indicator is stopped so it does not keep spinning.
     */
    protected void onGetRefreshData(List<? extends INews> listNews){
        if(listNews!=null){
            adapter.list.clear();
            adapter.list.addAll(listNews);
            adapter.notifyDataSetChanged();
        }
        recyclerView.refreshComplete();
    }

    /**
     * Appends a page after the existing rows; a null page adds nothing but still ends the
     * load-more state.
     */
    protected void onGetLoadMoreData(List<? extends INews> listNews){
        if(listNews!=null){
            adapter.list.addAll(listNews);
            adapter.notifyDataSetChanged();
        }
        recyclerView.loadMoreComplete();
    }

    public abstract void onNewsClick(INews news);

    /**
     * Owns the item list that the refresh and load-more callbacks change, and is the single click
     * listener shared by every row.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private List<INews> list = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Even positions map to type 0 and odd ones to type 1, e.g. position 4 gives 0 and
            // position 7 gives 1.
            int flag = position % 2;
            switch (flag){
                case 0: return 0;
                case 1: return 1;
                default: return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each type inflates its own layout and pairs it with the holder whose fields match
            // that layout's view ids.
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType){
                case 0:
                    view = LayoutInflater.from(context).inflate(R.layout.news_item_pic, parent, false);
                    holder = new ViewHolderOne(view);
                    break;
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.news_item_text_pic, parent, false);
                    holder = new ViewHolderThree(view);
                    break;
                case 2:
                    view = LayoutInflater.from(context).inflate(R.layout.news_item_pics, parent, false);
                    holder = new ViewHolderTwo(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Recomputes the type from the position so the cast matches the holder that
            // onCreateViewHolder built for that type.
            int type = getItemViewType(position);
            switch (type){
                case 0:
                    ViewHolderOne holderOne = (ViewHolderOne) holder;
                    holderOne.updateItemView(list.get(position), position);
                    break;
                case 1:
                    ViewHolderThree holderThree = (ViewHolderThree) holder;
                    holderThree.updateItemView(list.get(position), position);
                    break;
                case 2:
                    ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
                    holderTwo. updateItemView(list.get(position), position);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onClick(View view) {
            // The tag is the INews set in updateItemView, so a click reports the item currently
            // bound to the row, even after recycling.
            INews news = (INews) view.getTag();
            onNewsClick(news);
        }

        /**
         * 新闻条目View固定一张图片
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {
            TextView tv_title;
            SimpleDraweeView abstract_pic;

            ViewHolderOne(View view) {
                super(view);
                view.setOnClickListener(RecyclerViewAdapter.this);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                abstract_pic = (SimpleDraweeView) view.findViewById(R.id.abstract_pic);
            }

            void updateItemView(INews news, int position){
                // Tagging the row with its news item is what onClick relies on to find the tapped
                // entry.
                itemView.setTag(news);
                tv_title.setText(news.getTitle());
                // The abstract picture value is first mapped through the subclass's
                // getImageFullUrl, and the returned string is parsed into the Uri the image view
                // loads.
                Uri uri = Uri.parse(getImageFullUrl(news.getAbstractPic()));
                abstract_pic.setImageURI(uri);
            }
        }

        /**
         * 新闻条目View固定三张图片
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            TextView tv_title;
            SimpleDraweeView img1;
            SimpleDraweeView img2;
            SimpleDraweeView img3;

            ViewHolderTwo(View view) {
                super(view);
                view.setOnClickListener(RecyclerViewAdapter.this);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                img1 = (SimpleDraweeView) view.findViewById(R.id.img1);
                img2 = (SimpleDraweeView) view.findViewById(R.id.img2);
                img3 = (SimpleDraweeView) view.findViewById(R.id.img3);
            }

            void updateItemView(INews news, int position){
                itemView.setTag(news);
                tv_title.setText(news.getTitle());
                Uri uri = Uri.parse(getImageFullUrl(news.getAbstractPic()));
                img1.setImageURI(uri);
            }
        }

        /**
         * 新闻条目View在文本右边固定一张图片
         */
        class ViewHolderThree extends RecyclerView.ViewHolder {
            TextView tv_title;
            SimpleDraweeView abstract_pic;

            ViewHolderThree(View view) {
                super(view);
                view.setOnClickListener(RecyclerViewAdapter.this);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                abstract_pic = (SimpleDraweeView) view.findViewById(R.id.abstract_pic);
            }

            void updateItemView(INews news, int position){
                itemView.setTag(news);
                tv_title.setText(news.getTitle());
                Uri uri = Uri.parse(getImageFullUrl(news.getAbstractPic()));
                abstract_pic.setImageURI(uri);
            }
        }
    }
}
