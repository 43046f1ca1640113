#!/usr/bin/env python3
# One-off tool: merges the BbpsBillsActivity pieces into one class (not committed).
import re, sys, collections, subprocess
def src(p):
    return subprocess.run(["git","show","b4dc57a:"+D+p],capture_output=True,text=True,check=True).stdout


D = "src/main/java/com/lanlarel/activity/"
PIECES = None

def strip_code(s):
    """Replaces string/char literals and comments by spaces (same length)."""
    out = []
    i = 0
    n = len(s)
    while i < n:
        c = s[i]
        if s.startswith("//", i):
            j = s.find("\n", i)
            j = n if j < 0 else j
            out.append(" " * (j - i)); i = j
        elif s.startswith("/*", i):
            j = s.find("*/", i + 2)
            j = n if j < 0 else j + 2
            out.append(re.sub(r"[^\n]", " ", s[i:j])); i = j
        elif c == '"' or c == "'":
            j = i + 1
            while j < n and s[j] != c:
                if s[j] == "\\":
                    j += 1
                j += 1
            j += 1
            out.append(c + " " * (j - i - 2) + c); i = j
        else:
            out.append(c); i += 1
    return "".join(out)

def split_piece(text):
    lines = text.split("\n")
    code = strip_code(text).split("\n")
    # class header
    hi = next(i for i, l in enumerate(code) if re.match(r"\s*public class BbpsBillsActivity", l))
    # header start: include annotations / javadoc above? keep prefix separately
    hj = hi
    while "{" not in code[hj]:
        hj += 1
    imports = [l for l in lines[:hi] if l.startswith("import ")]
    last = max(i for i, l in enumerate(code) if l.strip() == "}")
    members = []
    depth = 0
    start = hj + 1
    header_txt = ""
    i = hj + 1
    cur_has_code = False
    kind = None
    while i < last:
        l = code[i]
        for ch in l:
            if depth == 0 and not ch.isspace() and not cur_has_code:
                cur_has_code = True
                header_txt = ""
            if depth == 0 and cur_has_code and kind is None:
                header_txt += ch
                if ch == "{":
                    kind = "field" if "=" in header_txt else "block"
                elif ch == ";":
                    kind = "field"
            if ch == "{":
                depth += 1
            elif ch == "}":
                depth -= 1
        ended = False
        if cur_has_code and depth == 0:
            s = l.rstrip()
            if kind == "field" and s.endswith(";"):
                ended = True
            elif kind == "block" and s.endswith("}"):
                ended = True
            elif kind is None and s.endswith(";"):
                kind = "field"; ended = True
        if ended:
            members.append((kind, "\n".join(lines[start:i + 1])))
            start = i + 1
            cur_has_code = False
            kind = None
        i += 1
    tail = "\n".join(lines[start:last])
    return imports, members, tail

DECL = re.compile(r"^(\s*)((?:(?:public|private|protected|static|final|transient|volatile)\s+)*)"
                  r"([A-Za-z_][\w.]*(?:<[^;=]*?>)?(?:\[\])*)\s+(.*?);\s*$", re.S)

def split_top(s):
    parts, depth, cur = [], 0, ""
    for ch in s:
        if ch in "<({[":
            depth += 1
        elif ch in ">)}]":
            depth -= 1
        if ch == "," and depth == 0:
            parts.append(cur); cur = ""
        else:
            cur += ch
    parts.append(cur)
    return parts

def rename(text, mapping):
    if not mapping:
        return text
    keys = sorted(mapping, key=len, reverse=True)
    pat = re.compile(r"(?<!AppConfig\.)(?<!AppUtils\.)(?<!PaymentGatewayFactory\.)(?<![\w$])(" +
                     "|".join(map(re.escape, keys)) + r")(?![\w$])")
    return pat.sub(lambda m: mapping[m.group(1)], text)

# accessor calls -> direct field access / method call
ACC_GET = {
    "getAmountInput": "amountField", "getErrorText": "errorText", "getPhoneInput": "electricityNumberInput",
    "getResultText": "electricityErrorLabel", "getValidationError": "amountError", "getPayButton": "payButton",
    "getLogoImage": "logoImage", "getOperatorName": "operatorName", "getPaymentMethod": "paymentMethod",
    "getAutoPayCheck": "autoPayCheck", "getSaveCheck": "checkBox2", "getRememberCheck2": "agreeCheckBox",
    "getConfirmCheck": "checkBox4",
    "getCustomerName": "amtValueOne", "getCustomerMobile": "amtValueTwo", "getCustomerEmail": "amtValueThree",
    "getCustomerAddress": "amtValueFour", "getCustomerCity": "amtValueFive", "getBillerType": "billAmountValue",
    "getStatusLabel": "ifscSelectText", "getFieldOneValueView": "ifscSelectText",
    "getOptionNames": "optionNames", "getOptionListView": "bankListView", "getOptionAdapter": "bankAdapter",
    "getOperatorList": "operatorList", "getProviderListView": "fieldTwoListView", "getProviderAdapter": "adapter",
    "getFavoriteList": "favoriteList", "getFavoriteListView": "favoriteListView", "getFavoriteAdapter": "favoriteAdapter",
    "getPlanList": "billerList2", "getPlanListView": "fieldFourListView", "getOperatorAdapter": "operatorAdapter",
    "getRecentList": "itemList", "getRecentListView": "periodList", "getRecentAdapter": "rangeAdapter",
    "getCategoryList": "categoryList", "getCategoryListView": "billList", "getCategoryAdapter": "billerAdapter2",
    "getBillList": "billList2", "getHistoryListView": "historyListView", "getHistoryAdapter": "historyAdapter",
    "getResultList": "fieldEightNames", "getBillerListView": "billerListView", "getBillerAdapter": "billerAdapter",
    "getHistoryList": "bankNames", "getSearchListView": "bankListView", "getSearchAdapter": "bankAdapter",
    "getBillerList": "fieldTenNames", "getOperatorListView": "fieldTenListView", "getPlanAdapter": "fieldTenAdapter",
    "getFieldOneNameView": "field1DropdownInput", "getAccountInput": "field2DropdownInput",
    "getNumberInput": "field3DropdownInput", "getEmailInput": "field4DropdownInput",
    "getConfirmInput": "field5DropdownInput", "getDueDateInput": "field6DropdownInput",
    "getBillerInput": "field7DropdownInput", "getVerifyInput": "field8DropdownInput",
    "getExtraInput": "field9DropdownInput", "getNameInput": "field10DropdownInput",
}
ACC_SET = {
    "setPaymentMethod": "paymentMethod", "setOptionNames": "optionNames", "setOperatorList": "operatorList",
    "setFavoriteList": "favoriteList", "setPlanList": "billerList2", "setRecentList": "itemList",
    "setCategoryList": "categoryList", "setBillList": "billList2", "setResultList": "fieldEightNames",
    "setHistoryList": "bankNames", "setBillerList": "fieldTenNames",
    "setSelectedOptionValue": "field1DropdownValue", "setSelectedPlan": "field2DropdownValue",
    "setCategoryCode": "field3DropdownValue", "setCategoryName": "field4DropdownValue",
    "setSearchQuery": "field5DropdownValue", "setBillerName": "field6DropdownValue",
    "setBillerCode": "field7DropdownValue", "setSelectedOperator": "field10DropdownValue",
}
ACC_CALL = {
    "reloadOptionNames": "loadFieldOneNames", "triggerStepTwo": "loadFieldTenNames",
    "triggerStepThree": "loadFieldTwoNames", "triggerStepFour": "loadFieldThreeNames",
    "triggerStepFive": "loadFieldFourNames", "triggerStepSix": "loadFieldFiveNames",
    "triggerStepSeven": "loadFieldSixNames", "triggerStepEight": "loadFieldSevenNames",
    "triggerStepNine": "loadFieldEightNames", "triggerStepTen": "loadFieldNineNames",
}

def accessors(text):
    def g(m):
        f = ACC_GET[m.group(1)]
        return ("BbpsBillsActivity.this." + f) if m.group(2) else f
    text = re.sub(r"(?:\bBbpsBillsActivity\.)?\b(" + "|".join(ACC_GET) + r")\((BbpsBillsActivity\.)?this\)", g, text)
    def s(m):
        f = ACC_SET[m.group(1)]
        return ("BbpsBillsActivity.this." + f if m.group(2) else f) + " = " + m.group(3) + ";"
    text = re.sub(r"(?:\bBbpsBillsActivity\.)?\b(" + "|".join(ACC_SET) + r")\((BbpsBillsActivity\.)?this,\s*(.*)\);", s, text)
    def c(m):
        return ACC_CALL[m.group(1)] + "()"
    text = re.sub(r"(?:\bBbpsBillsActivity\.)?\b(" + "|".join(ACC_CALL) + r")\((BbpsBillsActivity\.)?this\)", c, text)
    return text

exec(open("merge_maps.py").read())
base_name = "BbpsBillsActivity.java"

all_imports = []
fields = collections.OrderedDict()   # name -> type
field_out = []
method_out = []
log = []
for p in PIECES:
    text = src(p)
    imports, members, tail = split_piece(text)
    for im in imports:
        im = IMPORT_FIX.get(im.strip(), im.strip())
        if im and im not in all_imports:
            all_imports.append(im)
    m = dict(COMMON)
    m.update(MAPS.get(p, {}))
    for kind, chunk in members:
        chunk = accessors(rename(chunk, m))
        for a, b in GLOBAL_SUBS:
            chunk = re.sub(a, b, chunk)
        if kind == "field":
            code = strip_code(chunk)
            # separate leading comment lines from the declaration
            cl = chunk.split("\n"); cc = code.split("\n")
            k = 0
            while k < len(cc) and not cc[k].strip():
                k += 1
            lead, decl_lines, decl_code = cl[:k], cl[k:], "\n".join(cc[k:])
            mm = DECL.match(decl_code)
            if not mm or "(" in decl_code.split("=")[0]:
                log.append("UNPARSED FIELD in %s: %s" % (p, chunk.strip()[:100]))
                field_out.append(chunk)
                continue
            typ = mm.group(3)
            decl_text = "\n".join(decl_lines)
            # declarators on original text: locate after type
            body = decl_text[decl_text.find(typ, len(mm.group(1)) + len(mm.group(2))) + len(typ):].strip()
            body = body[:body.rstrip().rfind(";")]
            decls = split_top(body)
            keep = []
            for d in decls:
                name = re.match(r"\s*(\w+)", d).group(1)
                if name in DROP.get(p, set()) or (name in ("TAG", "crashTag") and "=" not in d and p != base_name):
                    log.append("drop %s %s in %s" % (typ, name, p)); continue
                if name in fields:
                    if fields[name] != typ:
                        log.append("TYPE CONFLICT %s: %s vs %s (%s)" % (name, fields[name], typ, p))
                    continue
                fields[name] = typ
                keep.append(d)
            if not keep:
                continue
            if len(keep) == len(decls):
                field_out.append(chunk)
            else:
                field_out.append("\n".join(lead + [mm.group(1) + mm.group(2) + typ + " " +
                                                   ", ".join(x.strip() for x in keep) + ";"]))
        else:
            method_out.append(chunk)
    if tail.strip():
        log.append("TAIL in %s: %s" % (p, tail.strip()[:200]))
        method_out.append(tail)

base = src(base_name)
hi = base.index("@SuppressLint")
head_comment = base[base.index("\n\n", base.rindex("import ")) + 2:hi]
hdr_end = base.index("{", hi) + 1
out = ["package com.lanlarel.activity;", ""] + sorted(all_imports + ["import com.github.dhaval2404.imagepicker.ImagePicker;"], key=IMPORT_ORDER) + ["", head_comment.rstrip("\n"),
       base[hi:hdr_end]]
out += field_out
out += ["    public String %s = \"\";" % n for n in ("field5Label", "field6Label", "field8Label") if n not in fields]
out += method_out
out.append("}")
open(D + "BbpsBillsActivity.java", "w").write("\n".join(out) + "\n")
open("merge.log", "w").write("\n".join(log) + "\n")
print(len(fields), "fields;", len(log), "log lines")
