package cn.galdeza.b2c.struct.search;

/**
 * Base of every search; each subclass constructor sets mark, which picks the kind of query.
 */
public class SearchRequest {
    //0:按分类 1、关键字搜索 2、按分类查询 3、根据产地查询 4、根据用户查询 8、按运费模板查询9、推荐位查询查询 10、电子券查询
    public int mark;
    /**
     * 0:按综合查询 1、按价格排序 2、按销售量排序 3、按评论数排序 4、销量 5、上市时间
     */
    public int sortMode;
    /**
     * 0:正排序 1、反排序
     */
    public int sortType;
    /**
     * toPage and pageRows are sent unchecked, so 0 or a negative value goes out as it stands.
     */
    public int toPage;
    public int pageRows;
}
