#!/usr/bin/env python3
"""Writes placeholder Android resources for every R.<type>.<name> that the Java sources
(src/main/java, stubs/src/main/java), the manifest or the hand-written resources use and that
neither src/main/res (hand-written files) nor the AARs' res define.

Generated XML files start with MARK; binary files it writes are listed in build/gen-res.files.
It never touches other files, and drops its own files whose names are no longer used.
Usage: python3 build/gen-res.py [AAR or unpacked-AAR dir ...]
AARs are read from the pom's <type>aar</type> dependencies in ~/.m2, <buildDir>/aar and
<buildDir>/aar-x (target/ unless given).
"""
import colorsys, glob, hashlib, os, re, shutil, struct, sys, zipfile, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
SRC = [os.path.join(ROOT, 'src/main/java'), os.path.join(ROOT, 'stubs/src/main/java')]
LIST = os.path.join(ROOT, 'build/gen-res.files')
MARK = '<!-- generated placeholder: build/gen-res.py -->'
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'
VALUE_TYPES = {'string', 'color', 'dimen', 'style', 'styleable', 'attr', 'array', 'integer', 'bool',
               'id', 'plurals', 'fraction'}
FILE_TYPES = {'layout', 'drawable', 'mipmap', 'anim', 'animator', 'xml', 'raw', 'menu', 'font',
              'interpolator', 'transition', 'color'}

# Wording that the code or its comments show for a resource (type, name) -> text or items.
WORDING = {
    ('array', 'get_photo'): ['拍照', '从相册选择'],  # AddressDetailAct: position 0 takes a photo, else the gallery
    ('string', 'unit_price'): '¥%1$s',  # HorizonScrollViewHolder_7: the unit is exactly one leading character
    ('string', 'colon'): ':',  # GLActiveTimeDown*View: the hour and minute separators
}
# Resources that the code loads by a computed name (getIdentifier); the code treats a missing one as 0.
DYNAMIC = [('drawable', 'ic_share_rank%d' % i) for i in (1, 2, 3)]  # IncomeShareBoard.fillRankList


# ---------------------------------------------------------------- what is defined elsewhere
def res_names(entries, read):
    """entries: relative paths under res/; read(path) -> text. Returns {type: set(names)}, attr formats."""
    out, attrs = {}, {}
    for rel in entries:
        parts = rel.split('/')
        if len(parts) != 2 or not parts[1]:
            continue
        rtype = parts[0].split('-')[0]
        name = parts[1].split('.')[0]
        if rtype != 'values':
            out.setdefault(rtype, set()).add(name)
        if not rel.endswith('.xml'):
            continue
        try:
            text = read(rel)
        except Exception:
            continue
        for m in re.finditer(r'@\+id/(\w+)', text):
            out.setdefault('id', set()).add(m.group(1))
        if rtype != 'values':
            continue
        for m in re.finditer(r'<(string-array|integer-array|array|declare-styleable|item|attr|\w+)\b([^>]*?)name="([^"]+)"([^>]*)>', text):
            tag, name, rest = m.group(1), m.group(3), m.group(2) + m.group(4)
            if tag == 'item':
                t = re.search(r'type="(\w+)"', rest)
                if not t:
                    continue
                tag = t.group(1)
            tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable',
                   'eat-comment': None, 'enum': None, 'flag': None, 'public': None}.get(tag, tag)
            if not tag:
                continue
            if tag == 'attr':
                if name.startswith('android:'):
                    continue
                f = re.search(r'format="([^"]+)"', rest)
                if f or name not in attrs:
                    attrs[name] = f.group(1) if f else attrs.get(name)
            out.setdefault(tag, set()).add(name.replace('.', '_'))
    return out, attrs


def merge(a, b):
    for k, v in b.items():
        a.setdefault(k, set()).update(v)


def aar_paths(extra):
    paths = list(extra)
    pom = open(os.path.join(ROOT, 'pom.xml'), encoding='utf-8').read()
    m2 = os.path.expanduser('~/.m2/repository')
    for d in re.finditer(r'<dependency>(.*?)</dependency>', pom, re.S):
        t = d.group(1)
        if '<type>aar</type>' not in t:
            continue
        g, a, v = (re.search('<%s>([^<]+)</%s>' % (k, k), t).group(1) for k in ('groupId', 'artifactId', 'version'))
        p = os.path.join(m2, g.replace('.', '/'), a, v, '%s-%s.aar' % (a, v))
        if os.path.exists(p):
            paths.append(p)
    build = os.path.join(ROOT, 'target')
    paths += glob.glob(os.path.join(build, 'aar', '*.aar')) + glob.glob(os.path.join(build, 'aar-x', '*'))
    return paths


def defined_by_aars(extra):
    names, attrs = {}, {}
    for p in aar_paths(extra):
        if os.path.isdir(p):
            base = os.path.join(p, 'res') if os.path.isdir(os.path.join(p, 'res')) else p
            ents = [os.path.relpath(f, base) for f in glob.glob(os.path.join(base, '*', '*'))]
            n, a = res_names(ents, lambda r: open(os.path.join(base, r), encoding='utf-8', errors='replace').read())
        elif p.endswith('.aar'):
            z = zipfile.ZipFile(p)
            ents = [e[4:] for e in z.namelist() if e.startswith('res/')]
            n, a = res_names(ents, lambda r: z.read('res/' + r).decode('utf-8', 'replace'))
        else:
            continue
        merge(names, n)
        for k, v in a.items():
            attrs[k] = attrs.get(k) or v
    return names, attrs


def own_files():
    mine = set()
    if os.path.exists(LIST):
        mine = {l.strip() for l in open(LIST) if l.strip()}
    for f in glob.glob(os.path.join(RES, '*', '*.xml')):
        with open(f, encoding='utf-8', errors='replace') as fh:
            if fh.readline().strip() == MARK:
                mine.add(os.path.relpath(f, RES))
    return mine


# ---------------------------------------------------------------- java scanning
def blank(text):
    """Comments and string/char literal contents replaced by spaces (offsets kept)."""
    out, i, n = list(text), 0, len(text)
    while i < n:
        c = text[i]
        if c == '/' and text.startswith('//', i):
            j = text.find('\n', i)
            j = n if j < 0 else j
            out[i:j] = ' ' * (j - i)
            i = j
        elif c == '/' and text.startswith('/*', i):
            j = text.find('*/', i + 2)
            j = n if j < 0 else j + 2
            out[i:j] = [ch if ch == '\n' else ' ' for ch in text[i:j]]
            i = j
        elif c in '"\'':
            j = i + 1
            while j < n and text[j] != c and text[j] != '\n':
                j += 2 if text[j] == '\\' else 1
            out[i + 1:j] = ' ' * (j - i - 1)
            i = j + 1
        else:
            i += 1
    return ''.join(out)


def match_close(code, i, o='(', c=')'):
    d = 0
    for j in range(i, len(code)):
        if code[j] == o:
            d += 1
        elif code[j] == c:
            d -= 1
            if d == 0:
                return j
    return len(code)


def match_open(code, i, o='(', c=')'):
    d = 0
    for j in range(i, -1, -1):
        if code[j] == c:
            d += 1
        elif code[j] == o:
            d -= 1
            if d == 0:
                return j
    return -1


def block_at(code, p):
    """Where the block holding position p opens."""
    d = 0
    for j in range(p - 1, -1, -1):
        if code[j] == '}':
            d += 1
        elif code[j] == '{':
            if d == 0:
                return j
            d -= 1
    return 0


def enclosing_call(code, p):
    """(name, open_paren, close_paren, args) of the call whose argument list holds position p."""
    d = 0
    for j in range(p - 1, -1, -1):
        ch = code[j]
        if ch in ')]}':
            d += 1
        elif ch in '([{':
            if d == 0:
                if ch != '(':
                    return None
                m = re.search(r'([\w.]*?)(\w+)\s*(<[^()]*>)?\s*$', code[max(0, j - 200):j])
                name = m.group(2) if m else ''
                close = match_close(code, j)
                return name, j, close, split_args(code[j + 1:close])
            d -= 1
        elif ch == ';' and d == 0:
            return None
    return None


def split_args(s):
    args, d, cur = [], 0, ''
    for ch in s:
        if ch in '([{<' and not (ch == '<' and False):
            d += ch in '([{'
        if ch in ')]}':
            d -= 1
        if ch == ',' and d == 0:
            args.append(cur.strip())
            cur = ''
        else:
            cur += ch
    if cur.strip():
        args.append(cur.strip())
    return args


TYPE_RE = r'[A-Za-z_][\w.]*(?:<[^;=(){}]*>)?(?:\[\])?'


def expr_start(code, p):
    """Walks back from p over a receiver chain (a.b(c).d); returns (start, cast type or None)."""
    j = p
    while j > 0:
        k = j - 1
        while k >= 0 and code[k] in ' \t\r\n':
            k -= 1
        if k < 0:
            break
        ch = code[k]
        if ch.isalnum() or ch in '_.':
            j = k
            continue
        if ch == ')':
            o = match_open(code, k)
            b = o - 1
            while b >= 0 and code[b] in ' \t\r\n':
                b -= 1
            if b >= 0 and (code[b].isalnum() or code[b] in '_>'):
                j = o
                continue
            inner = code[o + 1:k].strip()
            if re.fullmatch(TYPE_RE, inner) and inner[0].isupper() or re.fullmatch(r'[a-z][\w]*(\.[\w]+)+', inner or 'x'):
                return o, inner
            break
        break
    return j, None


def assigned_to(code, start):
    """Name (and declared type) that the expression starting at start is assigned to."""
    before = code[max(0, start - 200):start]
    m = re.search(r'(?:(' + TYPE_RE + r')\s+)?(?:[\w.]*\.)?(\w+)(?:\[[^\]=]*\])?\s*=\s*$', before)
    if not m or m.group(2) in ('return',):
        return None, None
    t = m.group(1)
    if t in ('return', 'new', 'else', 'final', 'static', 'private', 'public', 'protected', 'this'):
        t = None
    return m.group(2), t


class JavaFile:
    def __init__(self, path):
        self.path = path
        self.text = open(path, encoding='utf-8', errors='replace').read()
        self.code = blank(self.text)
        m = re.search(r'^\s*package\s+([\w.]+)\s*;', self.code, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports = {}
        self.wild = []
        for m in re.finditer(r'^\s*import\s+(static\s+)?([\w.]+?)(\.\*)?\s*;', self.code, re.M):
            if m.group(3):
                self.wild.append(m.group(2))
            elif not m.group(1):
                self.imports[m.group(2).rsplit('.', 1)[-1]] = m.group(2)
        # scopes: named classes and anonymous class bodies
        self.scopes = []
        for m in re.finditer(r'\b(class|interface|enum)\s+(\w+)([^{;]*)\{', self.code):
            o = m.end() - 1
            ext = re.search(r'\bextends\s+([\w.]+)', m.group(3))
            abstract = 'abstract' in self.code[max(0, m.start() - 60):m.start()].split('\n')[-1]
            self.scopes.append(Scope(self, m.group(2), o, match_close(self.code, o, '{', '}'),
                                     ext.group(1) if ext else None, m.group(1), abstract))
        for m in re.finditer(r'\bnew\s+[\w.]+\s*(?:<[^;(){}]*>)?\s*\(', self.code):
            c = match_close(self.code, m.end() - 1)
            k = c + 1
            while k < len(self.code) and self.code[k] in ' \t\r\n':
                k += 1
            if k < len(self.code) and self.code[k] == '{':
                self.scopes.append(Scope(self, None, k, match_close(self.code, k, '{', '}'), None, 'anon', False))
        self.scopes.sort(key=lambda s: s.start)
        for s in self.scopes:
            for t in self.scopes:
                if t is not s and t.start < s.start and s.end <= t.end and (s.parent is None or t.start > s.parent.start):
                    s.parent = t

    def scope_at(self, p):
        best = None
        for s in self.scopes:
            if s.start < p < s.end and (best is None or s.start > best.start):
                best = s
        return best

    def decl_type(self, name, p):
        """Declared type of a variable/field called name, nearest declaration before p first."""
        best = None
        for m in re.finditer(r'(?<![\w.])(' + TYPE_RE + r')\s+(?:\w+\s*(?:=[^,;(){}]*)?,\s*)*' + re.escape(name) + r'\s*[;=,)]', self.code):
            t = m.group(1)
            if t in ('return', 'new', 'else', 'case', 'throw', 'final', 'static', 'private', 'public', 'protected'):
                continue
            if best is None or m.start() < p:
                best = t
            if m.start() > p:
                break
        return best


class Scope:
    def __init__(self, jf, name, start, end, ext, kind, abstract):
        self.jf, self.name, self.start, self.end, self.ext, self.kind, self.abstract = jf, name, start, end, ext, kind, abstract
        self.parent = None
        self.layouts = []      # (pos, layout) of R.layout refs directly in this scope
        self.primary = []      # setContentView / getLayoutId / inflate(.., this)
        self.built = []        # layouts handed to new <ThisClass>(...)
        self.hosts = []        # scopes that run new <ThisClass>(this, ...)

    def chain(self):
        s = self
        while s:
            yield s
            s = s.parent


# ---------------------------------------------------------------- helpers: names, colours
def words(name):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', name)
    return [w.lower() for w in re.split(r'[_\W]+', s) if w]


VIEW_PREFIX = {'tv', 'txt', 'text', 'btn', 'bt', 'button', 'iv', 'img', 'image', 'imgv', 'll', 'rl', 'fl', 'lv',
               'rv', 'gv', 'et', 'edit', 'cb', 'rb', 'sv', 'vp', 'view', 'layout', 'lay', 'ly', 'str',
               'string', 'tip', 'ic', 'icon', 'sb', 'pb', 'v', 'tab', 'lin', 'rel', 'frame', 'recycler', 'list', 'm'}


def readable(name):
    w = words(name)
    while len(w) > 1 and w[0] in VIEW_PREFIX:
        w = w[1:]
    return ' '.join(w) or name


# Static labels (views the code never fills), in the app's language: by 'layout/id', then by id words
# (readable(id)), then word by word. '' leaves the view without text (a check box beside its label, a badge).
LABELS = {
    'item_coupon_get/couponTitle': '领券中心', 'item_coupon_get/couponSubTitle': '领取后可在我的优惠券中查看',
    'item_coupon_get/receive': '立即领取', 'item_coupon_use/couponTitle': '可用优惠券',
    'item_coupon_use/couponSubTitle': '下单时可直接使用', 'item_coupon_use/receive': '去使用',
    'item_goods_detail_special/selected': '精选', 'activity_safe_verify/phone': '手机号验证', 'popu_recycleview/top': '置顶',
    'popu_recycleview/bottom': '置底', 'activity_first/btn': '进入', 'idcard_dialog/btn': '确定',
    'activity_screen/text_price': '价格', 'moyu_msg_green_fold_view/tvExpand': '展开',
    'activity_juntuan_show_goods/goods_title': '请输入商品名称', 'activity_glmodify_nick_name/edit': '请输入昵称',
}
PHRASES = {
    'cancel': '取消', 'sure': '确定', 'confirm': '确定', 'search cancel': '取消', 'complet': '完成', 'got it': '我知道了',
    'next text': '下一步', 'send msg': '发送', 'quit group': '退出群聊', 'search input clear': '清除', 'goods select': '选择商品',
    'tag editor': '请输入标签（最多10个字）', 'to bind': '去绑定', 'multi share download img': '保存图片',
    'multi share wx share': '分享到微信', 'brand': '品牌', 'sex': '性别', 'shop': '店铺', 'size': '尺码', 'type': '类型',
    'free strategy': '免费攻略', 'buy vip': '开通会员', 'vip user agreement': '《会员服务协议》', 'address add btn': '新增收货地址',
    'address selected': '', 'default txt': '默认', 'buy history': '购买记录', 'shopping cart': '购物车', 'login': '登录',
    'goto explore': '去逛逛', 'filter': '筛选', 'new': '新品', 'discount': '折扣', 'price decrease': '价格从高到低',
    'price increase': '价格从低到高', 'synthesis': '综合', 'edi idcard': '请输入身份证号', 'title': '提示', 'attention title': '注意事项',
    'reset': '重置', 'coupon check': '', 'send order': '发送订单', 'sold out': '已抢光', 'conversation goods buy': '立即购买',
    'conversation goods cart': '加入购物车', 'notice forward': '查看详情', 'no goods tip': '暂无商品', 'exp point': '运费说明',
    'international transport': '国际运费', 'tax point': '税费说明', 'taxation': '税费', 'newest': '最新', 'the hottest': '最热',
    'kefu': '客服', 'watch more': '查看更多', 'invite friend': '邀请好友', 'copy order number': '复制', 'logistics': '查看物流',
    'tips': '温馨提示', 'connet fail des': '网络连接失败，请检查网络后重试', 'reload': '重新加载', 'reload1': '刷新', 'under shelf': '已下架',
    'search clear': '清除', 'carousel end': '已经到底了', 'reply': '回复', 'share income rule': '分享收益规则', 'see all': '查看全部',
    'message item location address': '位置', 'message item notification label': '通知',
    'message item thumb progress text': '', 'team ack msg': '', 'sensitive word': '消息含敏感词，未发送', 'post text': '说点什么吧…',
    'topic delete': '删除', 'screen type all': '全部', 'change': '换一批', 'hot search': '热门搜索', 'go shopping': '去逛逛',
    'search user': '搜索用户', 'no user': '没有找到相关用户', 'search content title': '用户', 'immediately grab': '马上抢',
    'org price': '原价', 'key word': '搜索商品', 'keyword': '搜索', 'edittext': '请输入个性签名', 'multi share content': '分享文案',
    'search text': '搜索话题', 'price min': '最低价', 'price max': '最高价', 'edi name': '请输入姓名', 'userincome commit': '提交',
}
WORDS = {
    'goods': '商品', 'price': '价格', 'title': '标题', 'name': '名称', 'time': '时间', 'count': '数量', 'num': '数量',
    'order': '订单', 'coupon': '优惠券', 'address': '地址', 'phone': '手机号', 'code': '验证码', 'password': '密码', 'user': '用户',
    'shop': '店铺', 'brand': '品牌', 'search': '搜索', 'cancel': '取消', 'confirm': '确定', 'sure': '确定', 'submit': '提交',
    'commit': '提交', 'save': '保存', 'send': '发送', 'share': '分享', 'delete': '删除', 'del': '删除', 'edit': '编辑', 'add': '添加',
    'close': '关闭', 'back': '返回', 'ok': '确定', 'clear': '清除', 'more': '更多', 'all': '全部', 'buy': '购买', 'cart': '购物车',
    'pay': '支付', 'money': '金额', 'total': '合计', 'tips': '提示', 'tip': '提示', 'desc': '说明', 'des': '说明', 'content': '内容',
    'comment': '评论', 'reply': '回复', 'login': '登录', 'register': '注册', 'get': '获取', 'next': '下一步', 'rule': '规则',
    'detail': '详情', 'info': '信息', 'status': '状态', 'message': '消息', 'msg': '消息', 'topic': '话题', 'group': '群',
    'vip': '会员', 'select': '选择', 'default': '默认',
}


def label(vid, lay, hint=False):
    """A static label's wording: the table's, else its id words one by one (those the table knows)."""
    key = readable(vid)
    got = LABELS.get(lay + '/' + vid, PHRASES.get(key))
    if got is None:
        got = ''.join(WORDS.get(w, '') for w in key.split())
        got = ('请输入' + got) if hint and got else got
    return got


def name_hash(name, salt=''):
    return int(hashlib.md5((salt + name).encode()).hexdigest()[:8], 16)


STATE = [  # (suffix regex, active?)
    (r'_?(un|no|not|dis)_?(checked|check|selected|select|sel|choose|chosen|enable|enabled|focus|focused)$', False),
    (r'_?(normal|nor|default|def|off|unpress|gray|grey|disable|disabled|false|empty|hide|close|closed)$', False),
    (r'_?(checked|check|selected|select|sel|pressed|press|on|focus|focused|enable|enabled|true|full|show|open|active|light|hl|highlight|yes)$', True),
]


def state_split(name):
    for rx, active in STATE:
        m = re.search(rx, name)
        if m and m.start() > 0:
            return name[:m.start()], active
    return name, None


def rgb(hh, s, v):
    return tuple(int(round(c * 255)) for c in colorsys.hsv_to_rgb(hh % 1.0, s, v))


def drawable_rgb(name):
    base, active = state_split(name)
    hue = (name_hash(base) % 360) / 360.0
    if active is None:
        return rgb(hue, 0.55, 0.8)
    return rgb(hue, 0.85, 0.85) if active else rgb(hue, 0.08, 0.75)


NAMED = {'white': 'FFFFFF', 'black': '000000', 'transparent': '00000000', 'red': 'E53935', 'green': '43A047',
         'blue': '1E88E5', 'gray': '999999', 'grey': '999999', 'orange': 'FB8C00', 'yellow': 'FDD835',
         'pink': 'EC407A', 'purple': '8E24AA', 'brown': '6D4C41', 'gold': 'C9A227', 'cyan': '00ACC1'}


def color_value(name):
    m = re.search(r'(?:^|_|[a-z])([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$', name) or re.search(r'_([0-9a-fA-F]{3})$', name)
    if m and (re.search(r'\d', m.group(1)) or re.match(r'(c|color|col|clr)_?[0-9a-fA-F]+$', name, re.I)):
        return '#' + m.group(1).upper()
    w = [re.sub(r'\d+$', '', k) for k in words(name)]
    if 'alpha' in w or 'translucent' in w or 'mask' in w:
        return '#80000000' if 'white' not in w else '#80FFFFFF'
    for k in w:
        if k in NAMED:
            v = NAMED[k]
            if k in ('gray', 'grey') and ({'light', 'bg', 'background'} & set(w)):
                v = 'EEEEEE'
            if k in ('gray', 'grey') and 'dark' in w:
                v = '666666'
            if name != k and len(v) == 6 and (k not in ('white', 'black') or re.search(r'\d$', name)):
                # other names of the same colour word get a shade of their own
                f = ((name_hash(name) % 9) - 4) * 0.06
                c = [int(v[i:i + 2], 16) for i in (0, 2, 4)]
                c = [int(x + (255 - x) * f) if f > 0 else int(x * (1 + f)) for x in c]
                v = '%02X%02X%02X' % tuple(c)
            return '#' + v
    hue = (name_hash(name) % 360) / 360.0
    if {'bg', 'background', 'line', 'divider', 'divide', 'split', 'mask'} & set(w):
        return '#%02X%02X%02X' % rgb(hue, 0.12, 0.95)
    if {'text', 'txt', 'font', 'title', 'tv', 'hint'} & set(w):
        return '#%02X%02X%02X' % rgb(hue, 0.6, 0.45)
    return '#%02X%02X%02X' % rgb(hue, 0.7, 0.7)


def dimen_value(name):
    m = re.search(r'(\d+(?:_\d+)?)_?(dp|dip|sp|px)?$', name)
    if m:
        return m.group(1).replace('_', '.') + ('dp' if m.group(2) in (None, 'dip') else m.group(2))
    return '14sp' if 'text' in name or 'font' in name else '8dp'


def esc(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;').replace('\\', '\\\\')
    s = s.replace("'", "\\'").replace('"', '\\"')
    return '\\' + s if s[:1] in '@?' else s


def png(rgbv, w=24, hgt=24):
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = b''.join(b'\x00' + bytes(rgbv) * w for _ in range(hgt))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, hgt, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


# ---------------------------------------------------------------- views
ANDROID_VIEWS = set('''View ViewStub SurfaceView TextureView TextView Button ImageView ImageButton EditText CheckBox
RadioButton RadioGroup ToggleButton Switch LinearLayout RelativeLayout FrameLayout TableLayout TableRow GridLayout
ListView GridView ScrollView HorizontalScrollView ProgressBar SeekBar RatingBar Spinner ViewFlipper ViewAnimator
ViewSwitcher TextSwitcher ImageSwitcher ExpandableListView AutoCompleteTextView MultiAutoCompleteTextView
CheckedTextView Chronometer DatePicker TimePicker NumberPicker CalendarView VideoView WebView Space AbsoluteLayout
Gallery SearchView Toolbar TabHost TabWidget TextClock DigitalClock AnalogClock ZoomButton MediaController
ViewGroup AdapterView AbsListView CompoundButton AbsSeekBar AbsSpinner QuickContactBadge StackView'''.split())
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AdapterView': 'ListView', 'AbsListView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar', 'AbsSpinner': 'Spinner', 'Checkable': 'CheckBox',
            'Object': 'View', 'T': 'View', 'V': 'View'}
TEXTY = {'TextView', 'Button', 'CheckBox', 'RadioButton', 'CheckedTextView', 'Switch', 'ToggleButton',
         'AppCompatTextView', 'AppCompatButton', 'AppCompatCheckBox', 'AppCompatRadioButton', 'MaterialButton',
         'AutoCompleteTextView', 'Chronometer', 'TextClock'}
EDITY = {'EditText', 'AppCompatEditText', 'TextInputEditText', 'AutoCompleteTextView', 'MultiAutoCompleteTextView'}
GROUPY = {'LinearLayout', 'RelativeLayout', 'FrameLayout', 'TableLayout', 'TableRow', 'GridLayout', 'RadioGroup',
          'ScrollView', 'HorizontalScrollView', 'ViewFlipper', 'ViewAnimator', 'ViewSwitcher', 'AbsoluteLayout',
          'ConstraintLayout', 'CoordinatorLayout', 'AppBarLayout', 'CardView', 'NestedScrollView', 'DrawerLayout',
          'CollapsingToolbarLayout', 'SwipeRefreshLayout', 'ViewGroup', 'Toolbar', 'TabLayout', 'FlowLayout'}
# what a view is, by the simple names of its class and those it extends
REFRESH = {'PtrFrameLayout', 'SwipeRefreshLayout'}
SCROLLVIEWS = {'ScrollView', 'NestedScrollView'}
SCROLLERS = {'RecyclerView', 'UltimateRecyclerView', 'ListView', 'GridView', 'ExpandableListView', 'AbsListView'} | SCROLLVIEWS
PAGERS = {'ViewPager', 'ViewPager2'}
# a plain View's kind from the first word of its id
NAME_KIND = {'tv': ('TextView', True), 'txt': ('TextView', True), 'text': ('TextView', True),
             'btn': ('Button', True), 'bt': ('Button', True), 'button': ('Button', True),
             'iv': ('ImageView', False), 'img': ('ImageView', False), 'image': ('ImageView', False),
             'et': ('EditText', 'edit'), 'edit': ('EditText', 'edit')}
# a clicked plain View so named is a control (others are rows or areas)
CONTROL_WORDS = {'btn', 'button', 'cancel', 'close', 'clear', 'delete', 'del', 'add', 'back', 'ok', 'sure', 'confirm',
                 'submit', 'commit', 'send', 'share', 'search', 'save', 'edit'}
AREA_WORDS = {'layout', 'lay', 'ly', 'container', 'item', 'll', 'rl', 'fl', 'lin', 'rel', 'area', 'bg'}
# LayoutParams owners: a row's (the view is the row itself) and the view groups a view is then put in
ROW_PARENTS = {'RecyclerView', 'StaggeredGridLayoutManager', 'GridLayoutManager'}
PARENTS = {'LinearLayout': 'LinearLayout', 'RelativeLayout': 'RelativeLayout', 'FrameLayout': 'FrameLayout',
           'CoordinatorLayout': 'androidx.coordinatorlayout.widget.CoordinatorLayout',
           'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
           'AppBarLayout': 'com.google.android.material.appbar.AppBarLayout',
           'CollapsingToolbarLayout': 'com.google.android.material.appbar.CollapsingToolbarLayout'}
PAIR = {'first': 'second', 'left': 'right', 'parent': 'child'}


def item_size(lineage, text, fill):
    if fill:
        return 'style="@style/gen_fill"'  # the screen's main list or pager takes the room left
    if lineage & (SCROLLERS | PAGERS | REFRESH) or text == 'edit':
        return 'style="@style/gen_row"'
    if any(n.endswith(('ImageView', 'ImageButton')) for n in lineage):
        return 'style="@style/gen_image"'  # an image the code loads has a size before it comes
    return 'style="@style/gen_wrap"'


NO_CHILDREN = {'ListView', 'GridView', 'ExpandableListView', 'Spinner', 'Gallery', 'RecyclerView', 'ViewPager',
               'ViewPager2', 'StackView'}
ONE_CHILD = {'ScrollView', 'HorizontalScrollView', 'NestedScrollView'}


class Classes:
    """Every class in the sources: FQN -> (JavaFile, Scope)."""

    def __init__(self, files):
        self.by_fqn, self.by_simple = {}, {}
        for jf in files:
            for s in jf.scopes:
                if not s.name:
                    continue
                names, p = [s.name], s.parent
                while p:
                    if p.name:
                        names.insert(0, p.name)
                    p = p.parent
                fqn = (jf.pkg + '.' if jf.pkg else '') + '$'.join(names)
                s.fqn = fqn
                self.by_fqn[fqn] = (jf, s)
                self.by_simple.setdefault(s.name, []).append(fqn)

    def resolve(self, jf, t):
        if not t:
            return None
        t = re.sub(r'<.*', '', t).replace('[]', '').strip()
        if t in ABSTRACT:
            return ABSTRACT[t]
        if '.' in t:
            if t.startswith(('android.widget.', 'android.view.', 'android.webkit.')) and t.count('.') == 2:
                return t.rsplit('.', 1)[1]
            head, rest = t.split('.', 1)
            if head[0].isupper():
                r = self.resolve(jf, head)
                return (r + '$' + rest.replace('.', '$')) if r and '.' in r else t
            parts = t.split('.')
            for i in range(len(parts) - 1, 0, -1):
                cand = '.'.join(parts[:i]) + '.' + '$'.join(parts[i:])
                if cand in self.by_fqn:
                    return cand
            return t
        if t in jf.imports:
            return self.resolve(jf, jf.imports[t]) if jf.imports[t].count('.') == 2 else jf.imports[t]
        for s in jf.scopes:
            if s.name == t:
                return s.fqn
        if (jf.pkg + '.' + t) in self.by_fqn:
            return jf.pkg + '.' + t
        for w in jf.wild:
            if (w + '.' + t) in self.by_fqn:
                return w + '.' + t
        if t in ANDROID_VIEWS:
            return t
        for w in jf.wild:
            if w in ('android.widget', 'android.view', 'android.webkit'):
                return t
        c = self.by_simple.get(t, [])
        top = [x for x in c if '$' not in x]
        return c[0] if len(c) == 1 else top[0] if len(top) == 1 else None

    def subclasses(self, fqn):
        if not hasattr(self, 'subs'):
            self.subs = {}
            for f, (jf, s) in self.by_fqn.items():
                if s.ext:
                    self.subs.setdefault(self.resolve(jf, s.ext), []).append(s)
        return self.subs.get(fqn, [])

    def info(self, fqn, depth=0):
        """(xml tag, is text view, is group, is view) for a resolved type."""
        if not fqn or depth > 12:
            return 'View', False, False, True
        simple = fqn.rsplit('.', 1)[-1].split('$')[-1]
        if fqn in self.by_fqn:
            jf, s = self.by_fqn[fqn]
            if s.kind != 'class' or not s.ext:
                return 'View', False, False, False
            sup = self.resolve(jf, s.ext)
            tag, text, group, view = self.info(sup, depth + 1)
            if not view:
                return 'View', False, False, False
            if s.abstract:
                return tag, text, group, view
            return fqn, text, group or simple.endswith(('Layout', 'Group')), True
        if '.' not in fqn and fqn not in ANDROID_VIEWS:
            return 'View', False, False, fqn.endswith(('View', 'Layout'))
        tag = ABSTRACT.get(simple, fqn) if '.' not in fqn else fqn
        text = simple in TEXTY or (simple.endswith(('TextView', 'Button')) and simple not in ('ImageButton',))
        if simple in EDITY or simple.endswith('EditText'):
            text = 'edit'
        group = simple in GROUPY or simple.endswith(('Layout', 'Group', 'ScrollView'))
        return tag, text, group, True

    def lineage(self, fqn):
        """Simple names of fqn and of the classes it extends, as far as the sources tell."""
        out = []
        while fqn and len(out) < 12:
            out.append(fqn.rsplit('.', 1)[-1].split('$')[-1])
            if fqn not in self.by_fqn:
                break
            jf, s = self.by_fqn[fqn]
            fqn = self.resolve(jf, s.ext) if s.ext else None
        return out

    def is_sub(self, a, b, depth=0):
        """a extends b (both resolved names)."""
        if depth > 12 or not a:
            return False
        if a == b:
            return True
        if a in self.by_fqn:
            jf, s = self.by_fqn[a]
            return self.is_sub(self.resolve(jf, s.ext) if s.ext else None, b, depth + 1)
        sub = {'Button': 'TextView', 'EditText': 'TextView', 'CheckBox': 'CompoundButton',
               'RadioButton': 'CompoundButton', 'CompoundButton': 'Button', 'ImageButton': 'ImageView',
               'CheckedTextView': 'TextView', 'ListView': 'AbsListView', 'GridView': 'AbsListView',
               'AbsListView': 'AdapterView', 'AdapterView': 'ViewGroup', 'LinearLayout': 'ViewGroup',
               'RelativeLayout': 'ViewGroup', 'FrameLayout': 'ViewGroup', 'ScrollView': 'FrameLayout',
               'HorizontalScrollView': 'FrameLayout', 'RadioGroup': 'LinearLayout', 'TextView': 'View',
               'ImageView': 'View', 'ViewGroup': 'View', 'ProgressBar': 'View', 'SeekBar': 'ProgressBar'}
        simple = a.rsplit('.', 1)[-1]
        return b == 'View' or (simple in sub and self.is_sub(sub[simple], b, depth + 1))


# ---------------------------------------------------------------- the scan
LOOKUP_CALLS = {'findViewById', 'findView', 'getView', 'findRequiredView', 'findRequiredViewAsType',
                'findViewAsType', 'castView', '$', 'bindView', 'find', 'findViewByIdEfficient'}
REMOTE = {'setTextViewText': 'TextView', 'setImageViewResource': 'ImageView', 'setImageViewBitmap': 'ImageView',
          'setProgressBar': 'ProgressBar', 'setChronometer': 'Chronometer'}
REF_RE = re.compile(r'(?<![\w$])((?:[a-z_]\w*\.)+)?R\s*\.\s*([a-z]\w*)\s*\.\s*(\w+)\b')


def scan(files, classes):
    refs = {}          # type -> set(names)
    view_uses = []     # (layout candidates list, id, type or None)
    facts = {}         # (layout, id) -> {'parent': LayoutParams owner, 'input': inputType}
    screens = set()    # layouts an activity or fragment shows as its whole screen
    root_cast = {}     # layout -> type
    root_text = set()  # layouts whose root must be a TextView (ArrayAdapter)
    str_args = {}      # string name -> number of format args
    styleables = {}    # name -> {index: (getter, field)} ; named attrs
    style_use = {}     # style name -> kind
    for jf in files:
        code = jf.code
        lay_refs, id_refs, var_lay = [], [], []
        for m in REF_RE.finditer(code):
            q, rtype, name = m.group(1) or '', m.group(2), m.group(3)
            if q == 'android.' or name in ('class', 'this'):
                continue
            if rtype == 'styleable':
                refs.setdefault('styleable_ref', set()).add(name)
                continue
            refs.setdefault(rtype, set()).add(name)
            if rtype == 'layout':
                lay_refs.append(m)
            elif rtype == 'id':
                id_refs.append(m)
            elif rtype == 'string':
                string_use(jf, m, str_args)
            elif rtype == 'style':
                call = enclosing_call(code, m.start())
                cn = call[0] if call else ''
                before = code[max(0, m.start() - 40):m.start()]
                if cn == 'setTheme':
                    style_use[name] = 'theme'
                elif cn in ('setWindowAnimations', 'setAnimationStyle') or re.search(r'[wW]indowAnimations\s*=\s*$', before):
                    style_use[name] = 'animation'
                elif cn in ('Dialog', 'super', 'this', 'AlertDialog', 'Builder', 'AppCompatDialog', 'BottomSheetDialog'):
                    style_use.setdefault(name, 'dialog')
        # layouts
        for m in lay_refs:
            p, name = m.start(), m.group(3)
            sc = jf.scope_at(p)
            if sc:
                sc.layouts.append((p, name))
            call = enclosing_call(code, p)
            cn = call[0] if call else ''
            before = code[max(0, p - 60):p]
            if sc and (cn in ('setContentView', 'super', 'setLayoutResource') or re.search(r'\breturn\s*$', before)
                       or (call and 'inflate' in cn.lower() and any(a in ('this', 'container') or a.endswith('this')
                                                                    for a in call[3][1:]))):
                sc.primary.append(name)
                host = next((x for x in sc.chain() if x.name), None)
                if host and (cn == 'setContentView' or 'container' in ''.join(call[3][1:] if call else [])) and \
                        re.search(r'(Activity|Fragment)$', host.name + ' ' + (host.ext or '')):
                    screens.add(name)
            if call and cn in ('createFromResource', 'ArrayAdapter', 'SimpleAdapter') and 'R.id.' not in ''.join(call[3]):
                root_text.add(name)
            if call and 'R.id.' in ''.join(call[3]) and cn not in ('inflate',):
                # e.g. setCustomTabView(R.layout.tab, R.id.tvTab, R.id.ivTab)
                for a in call[3]:
                    mm = re.fullmatch(r'(?:[\w.]*\.)?R\.id\.(\w+)', a)
                    if mm:
                        w = words(mm.group(1))
                        t = 'TextView' if w[0] in ('tv', 'text', 'txt') else 'ImageView' if w[0] in ('iv', 'img', 'image') else None
                        view_uses.append(([name], mm.group(1), (jf, t) if t else None))
                        facts.setdefault((name, mm.group(1)), {})['filled'] = True  # the callee fills the views it is given
            # a dialog made with its layout: the variable it goes to holds that layout
            if call and cn[:1].isupper() and cn != 'RemoteViews' and re.search(r'\bnew\s+[\w.]*$', code[max(0, call[1] - 100):code.rfind(cn, 0, call[1])]):
                var, _t = assigned_to(code, expr_start(code, code.rfind('new', 0, code.rfind(cn, 0, call[1])))[0])
                if var:
                    var_lay.append((var, p, name))
            # the statement that holds the ref: cast of an inflate and the variable it goes to
            if call and ('inflate' in cn.lower() or cn == 'RemoteViews'):
                name_start = code.rfind(cn, 0, call[1])
                if cn == 'RemoteViews':
                    name_start = code.rfind('new', 0, name_start)
                st, cast = expr_start(code, name_start)
                if cast:
                    root_cast.setdefault(name, (jf, cast))
                var, _t = assigned_to(code, st)
                if var:
                    var_lay.append((var, p, name))
                outer = enclosing_call(code, st)
                if outer and outer[0][:1].isupper() and re.search(r'\bnew\s+[\w.]*$', code[max(0, outer[1] - 100):code.rfind(outer[0], 0, outer[1])]):
                    built_layout(jf, classes, outer[0], name)
        # new Holder(view) where view holds a layout
        for m in re.finditer(r'\bnew\s+([\w.]+)\s*\(', code):
            c = match_close(code, m.end() - 1)
            args = split_args(code[m.end():c])
            if args and re.fullmatch(r'(\w+\.)?this', args[0]):
                fqn = classes.resolve(jf, m.group(1).split('<')[0])
                host = jf.scope_at(m.start())
                if fqn in classes.by_fqn and host:
                    classes.by_fqn[fqn][1].hosts.append(host)
            for a in args:
                prev = [(vp, lay) for var, vp, lay in var_lay if a == var and vp < m.start()]
                if prev:
                    built_layout(jf, classes, m.group(1), max(prev)[1])
        jf.id_refs, jf.var_lay = id_refs, var_lay
    for jf in files:
        code, id_refs, var_lay = jf.code, jf.id_refs, jf.var_lay
        # ids
        for m in id_refs:
            p, name = m.start(), m.group(3)
            call = enclosing_call(code, p)
            before = code[max(0, p - 200):p]
            bind = re.search(r'@(BindView|OnClick|OnLongClick|OnCheckedChanged|OnItemClick|OnTextChanged)\s*\(\s*(\{[^}]*)?$', before)
            t, recv, var, dt = None, None, None, None
            if bind:
                if bind.group(1) == 'BindView':
                    after = code[match_close(code, code.rfind('(', 0, p)) + 1:]
                    mm = re.match(r'\s*(?:(?:public|private|protected|static|final)\s+)*(' + TYPE_RE + r')\s+(\w+)\s*;', after)
                    t = mm.group(1) if mm else None
                    var = mm.group(2) if mm else None
                elif bind.group(1) == 'OnClick':
                    for lay in layouts_for(jf, classes, p, recv, var_lay):
                        facts.setdefault((lay, name), {})['click'] = True
            elif call and (call[0] in LOOKUP_CALLS or call[0] in REMOTE):
                cn = call[0]
                args = call[3]
                idx = next((i for i, a in enumerate(args) if re.fullmatch(r'(?:[\w.]*\.)?R\.id\.' + name, a)), -1)
                if idx < 0:
                    continue
                if cn in REMOTE:
                    if idx != 0:
                        continue
                    t = REMOTE[cn]
                name_start = code.rfind(cn, 0, call[1])
                chain = re.search(r'([\w.()]*?)\s*\.\s*$', code[max(0, name_start - 120):name_start])
                if idx >= 1:
                    recv = re.sub(r'\(.*', '', args[0]).split('.')[-1]
                    if cn in ('findRequiredViewAsType', 'findViewAsType', 'castView'):
                        mm = re.search(r'(\w+)\.class', ','.join(args[idx:]))
                        t = mm.group(1) if mm else None
                elif chain and chain.group(1):
                    recv = re.sub(r'\(\)$', '', chain.group(1)).split('.')[-1]
                st, cast = expr_start(code, name_start)
                var, dt = assigned_to(code, st)
                if not t:
                    if cast:
                        t = cast
                    else:
                        t = dt or (var and jf.decl_type(var, p))
                        if not t:
                            mm = re.match(r'\s*\)?\s*\.\s*(setText|setTextColor|setHint)\b', code[call[2] + 1:call[2] + 40])
                            t = 'TextView' if mm else None
            elif call and call[0] in ('add', 'replace') and call[3] and call[3][0].endswith('R.id.' + name):
                t, var = 'FrameLayout', None
                for lay in layouts_for(jf, classes, p, recv, var_lay):
                    facts.setdefault((lay, name), {})['fragments'] = True  # the screen's fragments are shown in it
            else:
                continue
            lays = layouts_for(jf, classes, p, recv, var_lay)
            view_uses.append((lays, name, (jf, t) if t and not isinstance(t, tuple) else t))
            home = next((x for x in jf.scope_at(p).chain() if x.name), None) if jf.scope_at(p) else None
            for k, v in (view_facts(code[home.start:home.end] if home else code, var) if var else {}).items():
                for lay in lays:
                    facts.setdefault((lay, name), {})[k] = v
            # the code fills its text: on the lookup itself, through the variable it goes to, or a RemoteViews setter
            st = expr_start(code, code.rfind(call[0], 0, call[1]))[0] if call else p
            block = code[p:match_close(code, block_at(code, p), '{', '}')]  # a local is read in its own block
            filled = call and (call[0] == 'setTextViewText' or re.match(r'\s*\)?\s*\.\s*(setText|setHint|append)\b', code[call[2] + 1:call[2] + 40])
                               or not var and (handed(code, st) or re.search(r'\breturn\s*$', code[max(0, st - 20):st]) and getter_fills(code, p)))
            if filled or var and (fills(block, var) if dt else sets_text(jf, home, var, files)):
                for lay in lays:
                    facts.setdefault((lay, name), {})['filled'] = True
                # an input the code fills may still want a hint: only one the code gives a hint has its own
                if var and ('Edit' in str(t) or words(name)[0] in ('et', 'edit', 'edi')) and (
                        fills(block, var, True) if dt else sets_text(jf, home, var, files, True)):
                    for lay in lays:
                        facts.setdefault((lay, name), {})['hinted'] = True
        # styleables read by index
        for m in re.finditer(r'(\w+)\s*=\s*[\w.()]*?obtainStyledAttributes\s*\([^;]*?R\.styleable\.(\w+)\s*[,)]', code):
            ta, sname = m.group(1), m.group(2)
            st = styleables.setdefault(sname, {})
            for g in re.finditer(r'\b' + re.escape(ta) + r'\.(get\w+)\s*\(\s*(\d+|(?:[\w.]*\.)?R\.styleable\.(\w+))', code[m.end():]):
                gp = m.end() + g.start()
                ss = max(code.rfind(';', 0, gp), code.rfind('{', 0, gp), code.rfind('}', 0, gp)) + 1
                fm = re.match(r'\s*(?:' + TYPE_RE + r'\s+)?(?:this\.)?(\w+)\s*=', code[ss:gp])
                field = fm.group(1) if fm else None
                key = int(g.group(2)) if g.group(2).isdigit() else g.group(3)
                st.setdefault(key, (g.group(1), field))
    return refs, view_uses, root_cast, root_text, str_args, styleables, style_use, facts, screens


# calls a view is handed to that do not set its text
NOT_TEXT = re.compile(r'(?i)click|listen|visib|gone|show|hide|colou?r|anim|add|remove|equals|empty|blank|null|textsize|'
                      r'padding|margin|enable|select|check|background|drawable|touch|focus|params|find|cast|tag')
MENTIONS = {}  # class name -> the other files that name it


def handed(code, p):
    """The view at p is handed to a call that may fill it (a holder's or model's setter, a text helper)."""
    call = enclosing_call(code, p)
    return bool(call and call[0] and not call[0][0].isupper() and not NOT_TEXT.search(call[0]))


FILL = r'(?:setText|setTextStr|setHint|append|setHtml\w*)\s*\('


def fills(code, var, hint=False):
    """The code sets the text of the view held in var, or hands it to a call that may (with hint: sets its hint)."""
    v = re.escape(var)
    own = re.compile(r'(?<!\w)' + v + r'(?:\[[^\]]*\])?\s*\.\s*' + (r'setHint\s*\(' if hint else FILL) + r'|\b(?:' +
                     (r'set\w*Hint\w*' if hint else r'set\w*(?:Text|Html|Count|Price|People|Title)\w*|append') + r')\s*\('
                     r'\s*(?:[^;()]*,\s*)?(?:[\w.]*\.)?' + v + r'\s*[,)]')
    return bool(own.search(code)) or (not hint and any(handed(code, m.start()) for m in re.finditer(r'(?<!\w)' + v + r'\s*[,)]', code)))


def getter_fills(code, p):
    """The view returned at p comes from a method whose result the code fills."""
    heads = list(re.finditer(r'(\w+)\s*\([^()]*\)\s*(?:throws[\w\s,.]+)?\{', code[:p]))
    if not heads:
        return False
    for u in re.finditer(r'(?<![\w])' + heads[-1].group(1) + r'\s*\(', code):
        if u.start() == heads[-1].start():
            continue
        c = match_close(code, u.end() - 1)
        st = expr_start(code, u.start())[0]
        x = assigned_to(code, st)[0]
        if re.match(r'\s*\.\s*' + FILL, code[c + 1:]) or handed(code, st) or (x and fills(code, x)):
            return True
    return False


def sets_text(jf, home, var, files, hint=False):
    """The code sets the text or hint of the view held in var: in its own file (or through a getter), in a
    subclass or the class a ButterKnife binding binds (by name), or in a file that uses the holder class
    (holder.var.setText)."""
    if fills(jf.code, var, hint) or (not hint and any(getter_fills(jf.code, m.start()) for m in
                                                      re.finditer(r'\breturn\s+(?:\w+\.)?' + re.escape(var) + r'\s*;', jf.code))):
        return True
    if not home:
        return False
    name = home.name[:-len('_ViewBinding')] if home.name.endswith('_ViewBinding') else home.name
    if name not in MENTIONS:
        MENTIONS[name] = [f for f in files if f is not jf and name in f.code and re.search(r'\b' + name + r'\b', f.code)]
    held = re.compile(r'\.\s*' + re.escape(var) + r'\s*\.\s*' + (r'setHint\s*\(' if hint else FILL))
    for f in MENTIONS[name]:
        sub = name != home.name or re.search(r'\bextends\s+' + name + r'\b', f.code)
        if fills(f.code, var, hint) if sub else held.search(f.code):
            return True
    return False


def view_facts(code, var):
    """What the code asks of the view held in var: the parent its LayoutParams are cast to or made for,
    and a number input where its text is parsed."""
    out, v = {}, r'(?<![\w.])(?:this\.)?' + re.escape(var) + r'\s*\.\s*'
    m = (re.search(r'\(\s*(?:[\w.]*\.)?(\w+)\.LayoutParams\s*\)\s*' + v + r'getLayoutParams\s*\(', code) or
         re.search(v + r'setLayoutParams\s*\(\s*new\s+(?:[\w.]*\.)?(\w+)\.LayoutParams\b', code))
    if m and m.group(1) not in ('ViewGroup', 'WindowManager'):
        out['parent'] = m.group(1)
    if re.search(v + r'setOnClickListener\s*\(|\bset\w*Click\w*\s*\(\s*(?:this\.)?' + re.escape(var) + r'\s*[,)]', code):
        out['click'] = True
    # parsed as it is read, or through the string it is read into
    held = [v + r'getText\s*\('] + [r'(?<![\w.])' + re.escape(m.group(1)) + r'\b(?!\s*\.)' for m in
                                    re.finditer(r'(\w+)\s*=\s*' + v + r'getText\s*\(\s*\)[\w\s.()]*;', code)]
    m = re.search(r'\b(Integer|Long|Double|Float)\s*\.\s*(?:parse\w+|valueOf)\s*\(\s*(?:' + '|'.join(held) + ')', code)
    if m:
        out['input'] = 'numberDecimal' if m.group(1) in ('Double', 'Float') else 'number'
    return out


def built_layout(jf, classes, cls, layout):
    fqn = classes.resolve(jf, cls.split('<')[0])
    if fqn in classes.by_fqn:
        s = classes.by_fqn[fqn][1]
        if layout not in s.built:
            s.built.append(layout)


def layouts_for(jf, classes, p, recv, var_lay):
    sc = jf.scope_at(p)
    chain = list(sc.chain()) if sc else []
    if recv and recv not in ('this', 'getWindow', 'getView', 'getActivity', 'itemView', 'getRootView', 'getContentView'):
        inside = [(vp, lay) for var, vp, lay in var_lay if var == recv and any(s.start < vp < s.end for s in chain)]
        prev = [x for x in inside if x[0] < p]
        if prev:
            return [max(prev)[1]]
        if inside:
            return [inside[0][1]]
    for s in chain:
        if s.built:
            return list(s.built)
        if s.primary:
            return [s.primary[0]]
        if s.layouts:
            lays = {l for _, l in s.layouts}
            if len(lays) == 1:
                return list(lays)
            prev = [x for x in s.layouts if x[0] < p]
            return [max(prev)[1] if prev else s.layouts[0][1]]
        if s.kind == 'class' and s.ext:
            sup = classes.resolve(s.jf, s.ext)
            if sup in classes.by_fqn:
                ss = classes.by_fqn[sup][1]
                if ss.primary:
                    return [ss.primary[0]]
    for s in chain:
        if s.name:
            lays = []
            for sub in classes.subclasses(s.fqn):
                lays += sub.built or sub.primary[:1]
            hosts = list(s.hosts)
            if s.name.endswith('_ViewBinding'):
                t = classes.resolve(s.jf, s.name[:-len('_ViewBinding')])
                hosts += [classes.by_fqn[t][1]] if t in classes.by_fqn else []
            for hs in hosts:
                for x in hs.chain():
                    got = x.built or x.primary[:1] or sorted({l for _, l in x.layouts})[:1]
                    if got:
                        lays += got
                        break
            if lays:
                return sorted(set(lays))
            break
    return []


def string_use(jf, m, str_args):
    code, name = jf.code, m.group(3)
    call = enclosing_call(code, m.start())
    if not call:
        return
    n = 0
    args = call[3]
    if call[0].startswith('getString') and len(args) > 1 and args[0].endswith('R.string.' + name):
        n = len(args) - 1
    else:
        outer = enclosing_call(code, code.rfind(call[0], 0, call[1]))
        if outer and outer[0] == 'format':
            a = outer[3]
            i = next((k for k, x in enumerate(a) if 'R.string.' + name in x), 0)
            n = len(a) - i - 1
        else:
            st, _ = expr_start(code, code.rfind(call[0], 0, call[1]))
            var, _t = assigned_to(code, st)
            if var:
                for f in re.finditer(r'\bformat\s*\(\s*(?:[\w.]+\s*,\s*)?' + re.escape(var) + r'\s*,', code):
                    c = match_close(code, code.find('(', f.start()))
                    a = split_args(code[code.find('(', f.start()) + 1:c])
                    n = max(n, len(a) - a.index(var) - 1 if var in a else 0)
    if n:
        str_args[name] = max(n, str_args.get(name, 0))
    line_end = jf.text.find('\n', m.end())
    cm = re.search(r';\s*//\s*(.+)$', jf.text[m.end():line_end])
    if cm and re.search(r'[\u4e00-\u9fff]', cm.group(1)) and len(cm.group(1)) <= 30:
        WORDING.setdefault(('string', name), cm.group(1).strip())


# ---------------------------------------------------------------- writers
class Out:
    def __init__(self, mine):
        self.mine, self.written, self.binary = mine, set(), set()

    def put(self, rel, data, binary=False):
        path = os.path.join(RES, rel)
        if rel not in self.mine and os.path.exists(path):
            return False
        self.written.add(rel)
        if binary:
            self.binary.add(rel)
        else:
            data = (MARK + '\n' + data).encode('utf-8')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if not os.path.exists(path) or open(path, 'rb').read() != data:
            with open(path, 'wb') as f:
                f.write(data)
        return True


def values_file(out, name, items):
    if items:
        out.put('values/' + name, '<resources>\n' + ''.join(i + '\n' for i in items) + '</resources>\n')


def anim_xml(name):
    w = set(words(name))
    out = bool(w & {'out', 'exit', 'hide', 'dismiss', 'close', 'collapse'})
    if w & {'rotate', 'loading'}:
        return ('<rotate %s android:duration="1000" android:fromDegrees="0" android:toDegrees="360" '
                'android:pivotX="50%%" android:pivotY="50%%" android:repeatCount="infinite" '
                'android:interpolator="@android:anim/linear_interpolator"/>\n' % ANDROID_NS)
    if w & {'zoom', 'scale', 'expand', 'collapse', 'modal'}:
        a, b = ('1.0', '0.8') if out else ('0.8', '1.0')
        return ('<scale %s android:duration="200" android:fromXScale="%s" android:toXScale="%s" '
                'android:fromYScale="%s" android:toYScale="%s" android:pivotX="50%%" android:pivotY="50%%"/>\n'
                % (ANDROID_NS, a, b, a, b))
    side = next((s for s in ('bottom', 'top', 'left', 'right', 'up', 'down') if s in w), None)
    if side:
        axis = 'Y' if side in ('bottom', 'top', 'up', 'down') else 'X'
        far = '-100%' if side in ('top', 'left', 'down') else '100%'
        if side == 'left' and not out and 'to' not in w:
            far = '-100%'
        a, b = ('0', far) if out else (far, '0')
        return ('<translate %s android:duration="250" android:from%sDelta="%s" android:to%sDelta="%s"/>\n'
                % (ANDROID_NS, axis, a, axis, b))
    a, b = ('1.0', '0.0') if out else ('0.0', '1.0')
    return '<alpha %s android:duration="200" android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (ANDROID_NS, a, b)


def main(argv):
    mine = own_files()
    hand_entries = [os.path.relpath(f, RES) for f in glob.glob(os.path.join(RES, '*', '*'))
                    if os.path.relpath(f, RES) not in mine]
    hand, hand_attrs = res_names(hand_entries, lambda r: open(os.path.join(RES, r), encoding='utf-8', errors='replace').read())
    aar, aar_attrs = defined_by_aars(argv)
    if not aar:
        print('gen-res: no AAR resources found (run the build once so ~/.m2 holds the AARs)', file=sys.stderr)
        return 1
    defined = {}
    merge(defined, hand)
    merge(defined, aar)

    files = []
    for d in SRC:
        for dp, _dn, fn in os.walk(d):
            files += [JavaFile(os.path.join(dp, f)) for f in fn if f.endswith('.java')]
    files.sort(key=lambda j: j.path)
    classes = Classes(files)
    refs, view_uses, root_cast, root_text, str_args, styleables, style_use, facts, screens = scan(files, classes)
    for t, n in DYNAMIC:
        refs.setdefault(t, set()).add(n)
    # @type/name references in the manifest and hand-written resources
    for f in [MANIFEST] + [os.path.join(RES, r) for r in hand_entries if r.endswith('.xml')]:
        for m in re.finditer(r'@(?!\+)(?!android:)(\w+)/([\w.]+)', open(f, encoding='utf-8', errors='replace').read()):
            refs.setdefault(m.group(1), set()).add(m.group(2).replace('.', '_'))
            if m.group(1) == 'id':
                refs.setdefault('id_before', set()).add(m.group(2))  # may come before the view that defines it

    def need(t, n):
        return n not in defined.get(t, ()) and not (t in ('drawable', 'mipmap') and n in defined.get('color', ()) and False)

    out = Out(mine)
    counts = {}

    def count(k, n=1):
        counts[k] = counts.get(k, 0) + n

    # ---- layouts
    per_layout, first = {}, {}
    for i, (lays, vid, t) in enumerate(view_uses):
        for l in lays:
            per_layout.setdefault(l, {}).setdefault(vid, []).append(t)
            first.setdefault((l, vid), i)
    layouts_needed = sorted(n for n in refs.get('layout', ()) if need('layout', n))
    for lay in layouts_needed:
        views = per_layout.get(lay, {})
        root_tag, root_group = 'LinearLayout', True
        rc = root_cast.get(lay)
        if lay in root_text:
            root_tag, root_group = 'TextView', False  # the adapter fills it
        if rc:
            jf, t = rc
            tag, text, group, isview = classes.info(classes.resolve(jf, t))
            if isview and tag != 'View':
                root_tag, root_group = tag, group
        fact = lambda vid: facts.get((lay, vid), {})
        items = {}  # id -> (tag, text kind, lineage)
        for vid in sorted(views):
            best = None
            for jt in views[vid]:
                if not jt:
                    continue
                jf, t = jt
                r = classes.resolve(jf, t)
                tag, text, group, isview = classes.info(r)
                if not isview:
                    continue
                if best is None or (classes.is_sub(r, best[0]) and r != best[0]):
                    best = (r, tag, text)
            tag, text = (best[1], best[2]) if best else ('View', False)
            if tag == 'View':
                # a plain View: the name tells what the code shows in it; one it only clicks is a button with a word
                button = fact(vid).get('click') and set(words(vid)) & CONTROL_WORDS and not set(words(vid)) & AREA_WORDS
                tag, text = NAME_KIND.get(words(vid)[0], ('Button', True) if button else (tag, text))
            items[vid] = (tag, text, set(classes.lineage(best[0] if best and best[1] != 'View' else tag)))
        simple = root_tag.rsplit('.', 1)[-1]
        # a screen fills the window; a row, cell or dialog is as tall as its views
        whole = lay.startswith(('activity', 'fragment', 'act_', 'frag')) or lay in screens
        # a view whose LayoutParams the code takes as a RecyclerView's is the row itself
        root_id = None
        if simple == 'LinearLayout' and not rc:
            rows = [v for v in items if fact(v).get('parent') in ROW_PARENTS and any(n.endswith(('Layout', 'ViewGroup')) for n in items[v][2])]
            if rows:
                root_id = rows[0]
                root_tag = items.pop(root_id)[0]
                simple = root_tag.rsplit('.', 1)[-1]
        kind = lambda vid, ks: bool(items[vid][2] & ks) and not (ks is not REFRESH and any(w.startswith('hori') for w in words(vid)))
        # a pull-to-refresh container takes the list it refreshes as its one child (it reads its children when inflated)
        inside, fill = {}, []
        for vid in sorted(items):
            if kind(vid, REFRESH):
                lists = [v for v in sorted(items) if v not in inside and kind(v, SCROLLERS) and not fact(v).get('parent')]
                if lists:
                    inside[lists[0]] = vid
        tops = sorted((v for v in items if v not in inside), key=lambda v: first[(lay, v)])  # as the code looks them up
        if whole and simple == 'LinearLayout':
            fill = [v for v in tops if kind(v, REFRESH) or kind(v, SCROLLERS | PAGERS) or fact(v).get('fragments')]
        # two lists named as a first and a second level sit side by side
        pair = None
        for a in fill:
            for b in fill:
                diff = [(x, y) for x, y in zip(words(a), words(b)) if x != y]
                if pair is None and len(words(a)) == len(words(b)) and len(diff) == 1 and PAIR.get(diff[0][0]) == diff[0][1]:
                    pair = (a, b)
        # the page a scroll view holds: the screen's other views go inside it
        scroll_main = None
        if len(fill) == 1:
            c = next((c for c, host in inside.items() if host == fill[0]), fill[0])
            scroll_main = c if kind(c, SCROLLVIEWS) else None

        def view_xml(vid, size=None):
            tag, text, lin = items[vid]
            # a plain View (a line, a dot) gets a small size: wrap_content would take all the room it is given
            plain = tag == 'View' and vid not in fill
            attrs = 'android:id="@+id/%s" %s' % (vid, size or ('style="@style/gen_dot"' if plain else item_size(lin, text, vid in fill)))
            if fact(vid).get('click') and any(n.endswith(('ImageView', 'ImageButton')) for n in lin):
                attrs += ' android:background="#%02X%02X%02X"' % drawable_rgb(vid)  # a tappable image shows before its art
            if text == 'edit':
                if not fact(vid).get('hinted') and label(vid, lay, True):
                    attrs += ' android:hint="%s"' % esc(label(vid, lay, True))
                if fact(vid).get('input'):
                    attrs += ' android:inputType="%s"' % fact(vid)['input']
            elif text and not fact(vid).get('filled') and label(vid, lay):
                attrs += ' android:text="%s"' % esc(label(vid, lay))  # a static label; the code fills the others
            if '$' in tag:
                tag, attrs = 'view', 'class="%s" %s' % (tag, attrs)
            content = [c for c, host in sorted(inside.items()) if host == vid]
            if vid == scroll_main:
                content = ['<LinearLayout style="@style/gen_row" android:orientation="vertical">\n%s\n</LinearLayout>'
                           % '\n'.join(placed(v) for v in tops if v != fill[0])]
            elif content:
                content = [placed(c, 'style="@style/gen_match"') for c in content]
            if content:
                return '<%s %s>\n%s\n</%s>' % (tag, attrs, '\n'.join(content), tag)
            return '<%s %s/>' % (tag, attrs)

        def placed(vid, size=None, host='LinearLayout'):
            """The view, inside a parent of the kind its LayoutParams are cast to when that is not its container."""
            par = fact(vid).get('parent')
            host = 'PtrFrameLayout' if vid in inside else host
            if par in PARENTS and par != host:
                return '<%s style="@style/%s">\n%s\n</%s>' % (PARENTS[par], 'gen_fill' if vid in fill else 'gen_row',
                                                               view_xml(vid, 'style="@style/gen_match"' if vid in fill else size), PARENTS[par])
            return view_xml(vid, size)

        body = []
        for vid in tops:
            if scroll_main and vid != fill[0]:
                continue
            if pair and vid == pair[1]:
                continue
            if pair and vid == pair[0]:
                body.append('<LinearLayout style="@style/gen_fill" android:orientation="horizontal">\n%s\n%s\n</LinearLayout>' % (
                    placed(pair[0], 'android:layout_width="0dp" android:layout_height="match_parent" android:layout_weight="1"'),
                    placed(pair[1], 'android:layout_width="0dp" android:layout_height="match_parent" android:layout_weight="3"')))
                continue
            body.append(placed(vid, None, 'LinearLayout' if simple in ONE_CHILD else simple))
        if simple == 'RelativeLayout':
            # one under another rather than all at the top left
            body = [b if i == 0 else re.sub(r'^(<[\w.]+)', r'\1 android:layout_below="@id/%s"' % tops[i - 1], b)
                    for i, b in enumerate(body)]
        ra = '%s style="@style/%s"' % (ANDROID_NS, 'gen_match' if whole else 'gen_row')
        if root_id:
            ra = '%s android:id="@+id/%s"%s' % (ANDROID_NS, root_id, ra[len(ANDROID_NS):])
        rtag = root_tag if '$' not in root_tag else 'view'
        if '$' in root_tag:
            ra += ' class="%s"' % root_tag
        if simple == 'LinearLayout':
            ra += ' android:orientation="vertical"'
        if body and root_group and simple not in NO_CHILDREN:
            inner = '\n'.join(body)
            if simple in ONE_CHILD:
                inner = '<LinearLayout style="@style/gen_wrap" android:orientation="vertical">\n%s\n</LinearLayout>' % inner
            xml = '<%s %s>\n%s\n</%s>\n' % (rtag, ra, inner, rtag)
        else:
            xml = '<%s %s/>\n' % (rtag, ra)
        if out.put('layout/%s.xml' % lay, xml):
            count('layout')

    # ---- ids (every referenced id that no resource defines)
    ids = sorted(n for n in refs.get('id', ()) if need('id', n) or n in refs.get('id_before', ()))
    values_file(out, 'gen_ids.xml', ['<item type="id" name="%s"/>' % n for n in ids])
    count('id', len(ids))

    # ---- strings
    items = []
    for n in sorted(x for x in refs.get('string', ()) if need('string', x)):
        text = WORDING.get(('string', n)) or readable(n)
        k = str_args.get(n, 0)
        text = esc(text)
        if k and '%' not in text:
            text += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
        fmt = ' formatted="false"' if '%' in text and not k else ''
        items.append('<string name="%s"%s>%s</string>' % (n, fmt, text))
    values_file(out, 'gen_strings.xml', items)
    count('string', len(items))

    # ---- colours, dimens, integers, bools, arrays
    cols = sorted(n for n in refs.get('color', ()) if need('color', n))
    values_file(out, 'gen_colors.xml', ['<color name="%s">%s</color>' % (n, color_value(n)) for n in cols])
    count('color', len(cols))
    dims = sorted(n for n in refs.get('dimen', ()) if need('dimen', n))
    values_file(out, 'gen_dimens.xml', ['<dimen name="%s">%s</dimen>' % (n, dimen_value(n)) for n in dims])
    count('dimen', len(dims))
    ints = sorted(n for n in refs.get('integer', ()) if need('integer', n))
    values_file(out, 'gen_integers.xml', ['<integer name="%s">%s</integer>' % (n, (re.findall(r'\d+', n) or ['1'])[-1]) for n in ints])
    count('integer', len(ints))
    bools = sorted(n for n in refs.get('bool', ()) if need('bool', n))
    values_file(out, 'gen_bools.xml', ['<bool name="%s">%s</bool>' % (n, 'false' if re.search(r'(^|_)(no|not|dis|hide)', n) else 'true') for n in bools])
    count('bool', len(bools))
    arrs = []
    all_code = None
    for n in sorted(x for x in refs.get('array', ()) if need('array', x)):
        if all_code is None:
            all_code = '\n'.join(j.code for j in files)
        if re.search(r'getIntArray\s*\(\s*(?:[\w.]*\.)?R\.array\.' + n + r'\b', all_code):
            arrs.append('<integer-array name="%s"><item>1</item><item>2</item></integer-array>' % n)
        else:
            its = WORDING.get(('array', n)) or [readable(n) + ' 1', readable(n) + ' 2']
            arrs.append('<string-array name="%s">%s</string-array>' % (n, ''.join('<item>%s</item>' % esc(i) for i in its)))
    values_file(out, 'gen_arrays.xml', arrs)
    count('array', len(arrs))

    # ---- styles
    # sizes of the generated layouts' views
    sty = ['<style name="gen_wrap"><item name="android:layout_width">wrap_content</item>'
           '<item name="android:layout_height">wrap_content</item></style>',
           '<style name="gen_match"><item name="android:layout_width">match_parent</item>'
           '<item name="android:layout_height">match_parent</item></style>',
           '<style name="gen_row"><item name="android:layout_width">match_parent</item>'
           '<item name="android:layout_height">wrap_content</item></style>',
           '<style name="gen_fill"><item name="android:layout_width">match_parent</item>'
           '<item name="android:layout_height">0dp</item><item name="android:layout_weight">1</item></style>',
           '<style name="gen_image"><item name="android:layout_width">48dp</item>'
           '<item name="android:layout_height">48dp</item></style>',
           '<style name="gen_dot"><item name="android:layout_width">8dp</item>'
           '<item name="android:layout_height">8dp</item></style>']
    anims = set(refs.get('anim', ()))
    for n in sorted(x for x in refs.get('style', ()) if need('style', x) and not x.startswith('gen_')):
        kind = style_use.get(n)
        lw = n.lower()
        if not kind:
            kind = ('animation' if 'anim' in lw else 'dialog' if 'dialog' in lw else 'theme' if 'theme' in lw
                    else 'text' if 'text' in lw else 'plain')
        if kind == 'animation':
            sty.append('<style name="%s" parent="@android:style/Animation.Dialog"/>' % n)
        elif kind == 'dialog':
            sty.append('<style name="%s" parent="Theme.AppCompat.Light.Dialog"><item name="windowNoTitle">true</item>'
                       '<item name="android:windowBackground">@android:color/transparent</item></style>' % n)
        elif kind == 'theme':
            sty.append('<style name="%s" parent="Theme.AppCompat.Light.NoActionBar"/>' % n)
        elif kind == 'text':
            sty.append('<style name="%s" parent="TextAppearance.AppCompat"/>' % n)
        else:
            sty.append('<style name="%s"/>' % n)
    values_file(out, 'gen_styles.xml', sty)
    count('style', len(sty) - 5)

    # ---- styleables
    FORMAT = {'getColor': 'color', 'getColorStateList': 'color|reference', 'getDimension': 'dimension',
              'getDimensionPixelSize': 'dimension', 'getDimensionPixelOffset': 'dimension',
              'getLayoutDimension': 'dimension', 'getBoolean': 'boolean', 'getInt': 'integer',
              'getInteger': 'integer', 'getFloat': 'float', 'getString': 'string', 'getText': 'string',
              'getNonResourceString': 'string', 'getResourceId': 'reference', 'getDrawable': 'reference',
              'getFraction': 'fraction', 'getTextArray': 'reference'}
    taken = dict(aar_attrs)
    taken.update(hand_attrs)
    taken_any = set(taken) | set(aar.get('attr', ())) | set(hand.get('attr', ()))
    arrays = set(refs.get('styleable_ref', ()))
    named = {}
    for r in arrays:
        for s in arrays:
            if r.startswith(s + '_') and r != s:
                named.setdefault(s, []).append(r[len(s) + 1:])
    decl, own_attrs = [], {}
    for s in sorted(x for x in arrays if not any(x.startswith(y + '_') for y in arrays if y != x)):
        if not need('styleable', s):
            continue
        reads = styleables.get(s, {})
        idx = sorted(k for k in reads if isinstance(k, int))
        entries = []
        for i in range(max(idx) + 1 if idx else 0):
            getter, field = reads.get(i, ('getString', None))
            base = re.sub(r'^m(?=[A-Z])', '', field) if field else '%sAttr%d' % (s[0].lower() + s[1:], i)
            base = base[0].lower() + base[1:]
            entries.append((base, FORMAT.get(getter, 'string')))
        for a in sorted(set(named.get(s, [])) | {k for k in reads if isinstance(k, str)}):
            if a.startswith('android_'):
                entries.append(('android:' + a[8:], None))
            else:
                getter = next((g for k, (g, _f) in reads.items() if k == a), None)
                entries.append((a, FORMAT.get(getter, 'string') if getter else None))
        lines = []
        seen = set()
        for a, f in entries:
            if a.startswith('android:'):
                lines.append('<attr name="%s"/>' % a)
                continue
            ordered = idx and a in [e[0] for e in entries[:len(idx) + 1]]
            if a in seen or (a in taken_any and (ordered or (f and taken.get(a) and taken.get(a) != f))) or (a in own_attrs and own_attrs[a] != f):
                a = s[0].lower() + s[1:] + a[0].upper() + a[1:]
            seen.add(a)
            if a in taken_any or a in own_attrs:
                lines.append('<attr name="%s"/>' % a)
            else:
                own_attrs[a] = f or 'string'
                lines.append('<attr name="%s" format="%s"/>' % (a, f or 'string'))
        decl.append('<declare-styleable name="%s">%s</declare-styleable>' % (s, ''.join(lines)))
    values_file(out, 'gen_attrs.xml', decl)
    count('styleable', len(decl))
    count('attr', len(own_attrs))

    # ---- drawables, mipmaps (solid PNGs)
    for t in ('drawable', 'mipmap'):
        for n in sorted(x for x in refs.get(t, ()) if need(t, x)):
            if out.put('%s/%s.png' % (t, n), png(drawable_rgb(n)), binary=True):
                count(t)
    # ---- anims, animators, xml, raw, menu, font
    for n in sorted(x for x in anims if need('anim', x)):
        if out.put('anim/%s.xml' % n, anim_xml(n)):
            count('anim')
    for n in sorted(x for x in refs.get('animator', ()) if need('animator', x)):
        if out.put('animator/%s.xml' % n, '<objectAnimator %s android:duration="200" android:propertyName="alpha" '
                   'android:valueFrom="0" android:valueTo="1" android:valueType="floatType"/>\n' % ANDROID_NS):
            count('animator')
    for n in sorted(x for x in refs.get('xml', ()) if need('xml', x)):
        if 'path' in n or 'provider' in n:
            x = ('<paths>\n<files-path name="files" path="."/>\n<cache-path name="cache" path="."/>\n'
                 '<external-path name="external" path="."/>\n</paths>\n')
        else:
            x = '<PreferenceScreen %s/>\n' % ANDROID_NS
        if out.put('xml/%s.xml' % n, x):
            count('xml')
    for n in sorted(x for x in refs.get('menu', ()) if need('menu', x)):
        if out.put('menu/%s.xml' % n, '<menu %s/>\n' % ANDROID_NS):
            count('menu')
    for n in sorted(x for x in refs.get('raw', ()) if need('raw', x)):
        if out.put('raw/%s' % n, b'', binary=True):
            count('raw')
    fonts = sorted(x for x in refs.get('font', ()) if need('font', x))
    if fonts:
        src = (glob.glob('/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf') + glob.glob('/usr/share/fonts/**/*.ttf', recursive=True))
        if not src:
            print('gen-res: no font found; apt-get install fonts-dejavu-core', file=sys.stderr)
        for n in fonts if src else []:
            if out.put('font/%s.ttf' % n, open(src[0], 'rb').read(), binary=True):
                count('font')

    # ---- drop what is no longer generated
    for rel in sorted(mine - out.written):
        path = os.path.join(RES, rel)
        if os.path.exists(path):
            os.remove(path)
            d = os.path.dirname(path)
            if not os.listdir(d):
                os.rmdir(d)
    with open(LIST, 'w') as f:
        f.write(''.join(r + '\n' for r in sorted(out.binary)))
    print('gen-res: ' + ', '.join('%s %d' % kv for kv in sorted(counts.items())))
    return 0


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
