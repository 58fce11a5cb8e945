const test = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const path = require('node:path');
const { JSDOM } = require('jsdom');

const resources = path.join(__dirname, '../../main/resources');

// Shaped as HtmlCodeGenerator writes it, with an openable page tree and closed lists.
const tree = "<div class='metainf-acdc-orig'><ul class='header-ul closed-headers' id='header-commander-ul-0'><li>Welcome</li></ul>"
    + "<ul class='pages-ul open-pages' id='page-commander-ul-1'><li class='page'><span><a href='#'>Guide</a></span>"
    + "<span class='commander-open-plus-minus-circle left' id='header-commander-icon-1' title='Open headers of this page.'></span></li>"
    + "<ul class='header-ul closed-headers' id='header-commander-ul-1'><li>Install</li></ul>"
    + "<span class='page-commander-open-plus-minus-circle left' id='page-commander-icon-2' title='Open children of this page.'></span>"
    + "<ul class='pages-ul closed-pages' id='page-commander-ul-2'><li class='page'><span><a href='#'>Advanced</a></span></li></ul></ul></div>";

function load() {
    const css = fs.readFileSync(path.join(resources, 'css/acdc-commanders.css'), 'utf8');
    const dom = new JSDOM('<style>' + css + '</style>' + tree, { runScripts: 'outside-only' });
    dom.window.eval(fs.readFileSync(path.join(resources, 'js/acdc-commanders.js'), 'utf8'));
    const document = dom.window.document;
    return { document, shown: (id) => dom.window.getComputedStyle(document.getElementById(id)).display !== 'none' };
}

test('a header commander opens and closes the headers of its page', () => {
    const { document, shown } = load();
    const icon = document.getElementById('header-commander-icon-1');
    assert.ok(!shown('header-commander-ul-1'));
    icon.click();
    assert.ok(shown('header-commander-ul-1'));
    assert.strictEqual(icon.className, 'commander-close-plus-minus-circle left');
    assert.strictEqual(icon.title, 'Close headers of this page.');
    icon.click();
    assert.ok(!shown('header-commander-ul-1'));
    assert.strictEqual(icon.className, 'commander-open-plus-minus-circle left');
    assert.strictEqual(icon.title, 'Open headers of this page.');
});

test('a page commander opens and closes the children of its page', () => {
    const { document, shown } = load();
    const icon = document.getElementById('page-commander-icon-2');
    const list = document.getElementById('page-commander-ul-2');
    icon.click();
    assert.strictEqual(list.className, 'pages-ul open-pages');
    assert.strictEqual(icon.className, 'page-commander-close-plus-minus-circle left');
    assert.ok(shown('page-commander-ul-2'));
    icon.click();
    assert.strictEqual(list.className, 'pages-ul closed-pages');
    assert.strictEqual(icon.className, 'page-commander-open-plus-minus-circle left');
    assert.ok(!shown('page-commander-ul-2'));
});

test('the header list without a commander is never hidden', () => {
    assert.ok(load().shown('header-commander-ul-0'));
});
