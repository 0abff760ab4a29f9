"""Swaps two resource type ids in a linked apk (resources.arsc and the compiled XML files).

Debian's aapt (v1) insists that the attr type has id 1, while the R classes of the first commit
give attrs type id 4 (0x7f04....). The build links with attr at 1 and then swaps types 1 and 4
everywhere an id is stored, so that the apk's ids are the ones those R classes name.
"""
import struct
import zipfile

RES_XML_TYPE = 0x0003
RES_XML_RESOURCE_MAP_TYPE = 0x0180
RES_XML_START_ELEMENT_TYPE = 0x0102
RES_TABLE_PACKAGE_TYPE = 0x0200
RES_TABLE_TYPE_TYPE = 0x0201
RES_TABLE_TYPE_SPEC_TYPE = 0x0202
REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference/attribute


class Swap:
    def __init__(self, package_id, a, b):
        self.pkg, self.a, self.b = package_id, a, b

    def type_id(self, t):
        return self.b if t == self.a else self.a if t == self.b else t

    def ident(self, v):
        if (v >> 24) == self.pkg:
            t = (v >> 16) & 0xff
            return (v & 0xff00ffff) | (self.type_id(t) << 16)
        return v


def patch_value(buf, off, swap):
    """Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    data_type = buf[off + 3]
    if data_type in REFERENCE_TYPES:
        v = struct.unpack_from('<I', buf, off + 4)[0]
        struct.pack_into('<I', buf, off + 4, swap.ident(v))


def patch_type_chunk(buf, start, swap):
    header_size, size = struct.unpack_from('<HI', buf, start + 2)
    tid = buf[start + 8]
    buf[start + 8] = swap.type_id(tid)
    flags = buf[start + 9]
    entry_count, entries_start = struct.unpack_from('<II', buf, start + 12)
    if flags & 0x01:
        raise SystemExit('sparse resource types are not handled')
    for i in range(entry_count):
        off = struct.unpack_from('<I', buf, start + header_size + 4 * i)[0]
        if off == 0xffffffff:
            continue
        e = start + entries_start + off
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if eflags & 0x0001:  # complex (map) entry
            parent, count = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, swap.ident(parent))
            m = e + esize
            for _ in range(count):
                name = struct.unpack_from('<I', buf, m)[0]
                struct.pack_into('<I', buf, m, swap.ident(name))
                patch_value(buf, m + 4, swap)
                m += 12
        else:
            patch_value(buf, e + esize, swap)


def swap_type_strings(buf, pool, a, b):
    """Type i+1 is string i of the type string pool: exchange the two offsets."""
    oa, ob = pool + 28 + 4 * (a - 1), pool + 28 + 4 * (b - 1)
    va, vb = buf[oa:oa + 4], buf[ob:ob + 4]
    buf[oa:oa + 4], buf[ob:ob + 4] = vb, va


def patch_table(data, swap):
    buf = bytearray(data)
    header_size = struct.unpack_from('<H', buf, 2)[0]
    pos = header_size
    while pos < len(buf):
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == RES_TABLE_PACKAGE_TYPE and struct.unpack_from('<I', buf, pos + 8)[0] == swap.pkg:
            type_strings = struct.unpack_from('<I', buf, pos + 268)[0]
            swap_type_strings(buf, pos + type_strings, swap.a, swap.b)
            sub = pos + chsize
            while sub < pos + csize:
                stype, _, ssize = struct.unpack_from('<HHI', buf, sub)
                if stype == RES_TABLE_TYPE_SPEC_TYPE:
                    buf[sub + 8] = swap.type_id(buf[sub + 8])
                elif stype == RES_TABLE_TYPE_TYPE:
                    patch_type_chunk(buf, sub, swap)
                sub += ssize
        pos += csize
    return bytes(buf)


def patch_xml(data, swap):
    buf = bytearray(data)
    if struct.unpack_from('<H', buf, 0)[0] != RES_XML_TYPE:
        return data
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == RES_XML_RESOURCE_MAP_TYPE:
            for o in range(pos + chsize, pos + csize, 4):
                struct.pack_into('<I', buf, o, swap.ident(struct.unpack_from('<I', buf, o)[0]))
        elif ctype == RES_XML_START_ELEMENT_TYPE:
            ext = pos + chsize
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                patch_value(buf, ext + attr_start + i * attr_size + 12, swap)
        pos += csize
    return bytes(buf)


def swap_apk(apk, package_id, a, b):
    swap = Swap(package_id, a, b)
    with zipfile.ZipFile(apk) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    with zipfile.ZipFile(apk, 'w') as z:
        for info, data in items:
            if info.filename == 'resources.arsc':
                data = patch_table(data, swap)
            elif info.filename.endswith('.xml'):
                data = patch_xml(data, swap)
            z.writestr(info, data, compress_type=info.compress_type)
