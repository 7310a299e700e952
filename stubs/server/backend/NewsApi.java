package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Hot news of the backend stand-in: the lists (seed "news", newest first), reading an article, and
 * each member's likes and collects (lists "newsGoods" / "newsCollects" of {mobile, newsId}), which
 * move the article's goodAmount / collectAmount and the member's collectionNews.
 */
final class NewsApi {

    NewsApi(Backend b) {
        Store store = b.store;
        // type 1 车友头条, 2 政策头条
        b.route("v1/news/list", call -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : store.list("news")) {
                if (call.param("type") == null || n.get("type").getAsString().equals(call.param("type"))) {
                    news.add(n);
                }
            }
            news.sort(Comparator.comparing((JsonObject n) -> n.get("publishTime").getAsString()).reversed());
            return call.page(news);
        });
        // reading the article counts a hit
        b.route("v1/news/detail", call -> {
            call.user();
            JsonObject news = news(store, call);
            news.addProperty("hitAmount", news.get("hitAmount").getAsInt() + 1);
            return news;
        });
        b.route("v1/news/getHandlers", call -> {
            Store.User user = call.user();
            JsonObject news = news(store, call);
            JsonObject result = new JsonObject();
            result.addProperty("collect", marked(store, "newsCollects", user, news) >= 0);
            result.addProperty("good", marked(store, "newsGoods", user, news) >= 0);
            return result;
        });
        b.route("v1/news/good", call -> toggle(store, call, "newsGoods", "goodAmount", true, "您已点过赞"));
        b.route("v1/news/cancelGood", call -> toggle(store, call, "newsGoods", "goodAmount", false, "您还没有点赞"));
        b.route("v1/news/collect", call -> toggle(store, call, "newsCollects", "collectAmount", true, "您已收藏过"));
        b.route("v1/news/cancelCollect", call -> toggle(store, call, "newsCollects", "collectAmount", false, "您还没有收藏"));
        // the member's collected articles, last collected first
        b.route("v1/news/collectionList", call -> {
            Store.User user = call.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject mark : store.list("newsCollects")) {
                JsonObject news = store.find("news", "id", mark.get("newsId").getAsString());
                if (mark.get("mobile").getAsString().equals(user.mobile) && news != null) {
                    out.add(0, news);
                }
            }
            return call.page(out);
        });
    }

    private static JsonObject news(Store store, Backend.Call call) throws Backend.ApiException {
        JsonObject news = store.find("news", "id", call.required("id", "请选择资讯"));
        if (news == null) {
            throw new Backend.ApiException(400, "资讯不存在");
        }
        return news;
    }

    /** The index of the member's mark on the article in the list, or -1. */
    private static int marked(Store store, String list, Store.User user, JsonObject news) {
        List<JsonObject> marks = store.list(list);
        for (int i = 0; i < marks.size(); i++) {
            if (marks.get(i).get("mobile").getAsString().equals(user.mobile)
                    && marks.get(i).get("newsId").getAsString().equals(news.get("id").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    /** Sets (on) or takes back (off) the member's like or collect; each member counts once. */
    private static Object toggle(Store store, Backend.Call call, String list, String amount, boolean on,
                                 String refusal) throws Backend.ApiException {
        Store.User user = call.user();
        JsonObject news = news(store, call);
        int index = marked(store, list, user, news);
        if (on == (index >= 0)) {
            throw new Backend.ApiException(400, refusal);
        }
        int delta = on ? 1 : -1;
        if (on) {
            JsonObject mark = new JsonObject();
            mark.addProperty("mobile", user.mobile);
            mark.addProperty("newsId", news.get("id").getAsString());
            store.add(list, mark);
        } else {
            JsonArray marks = store.seed.getAsJsonArray(list);
            marks.remove(index);
        }
        news.addProperty(amount, Math.max(0, news.get(amount).getAsInt() + delta));
        if (list.equals("newsCollects")) {
            user.addPoints("collectionNews", delta);
        }
        return news.get(amount);
    }
}
