/* Renders the report's data: the navigation tree, the item rows of js/data.js and the JSON tables. */
function renderTree(ul, nodes) {
    (nodes || []).forEach(function (n) {
        var li = document.createElement("li"), a = document.createElement(n.url ? "a" : "span");
        a.textContent = n.name;
        if (n.url) { a.href = n.url; a.target = n.target || "mFrame"; }
        li.appendChild(a);
        if (n.children) { var sub = document.createElement("ul"); renderTree(sub, n.children); li.appendChild(sub); }
        ul.appendChild(li);
    });
}
/* itemDetailList entries: [affect, checkResult, cmdType, isAffect, itemCourse, itemId, itemLever, remark] */
function renderItems(tbody, groups, nodeName) {
    (groups || []).forEach(function (g) {
        if (nodeName && g.nodeName !== nodeName) { return; }
        g.itemDetailList.forEach(function (d) {
            var tr = tbody.insertRow();
            [g.nodeName.substring(g.nodeName.indexOf("_") + 1), g.nodeIp, d[5], d[1], d[6], d[2], d[3], d[4], d[7]]
                .forEach(function (v) { tr.insertCell().textContent = v; });
        });
    });
}
function renderRows(table, columns, rows) {
    [columns].concat(rows).forEach(function (r, i) {
        var tr = table.insertRow();
        r.forEach(function (v) { var c = document.createElement(i ? "td" : "th"); c.textContent = v; tr.appendChild(c); });
    });
}
function renderGroups(div, groups) {
    Object.keys(groups).forEach(function (k) {
        var h = document.createElement("h2"), t = document.createElement("table"), rows = groups[k];
        h.textContent = k;
        div.appendChild(h);
        div.appendChild(t);
        var cols = rows.length ? Object.keys(rows[0]) : [];
        renderRows(t, cols, rows.map(function (r) { return cols.map(function (c) { return r[c]; }); }));
    });
}
