/*
 * Opens and closes the lists of the page tree that AcdcMacro renders: a click on header-commander-icon-N
 * toggles header-commander-ul-N, a click on page-commander-icon-ID toggles page-commander-ul-ID, and the
 * icon then offers the other action. Listens on the document, so it works whenever the tree is added.
 */
(function () {
    document.addEventListener('click', function (event) {
        var icon = event.target;
        var match = /^(header|page)-commander-icon-(.+)$/.exec(icon.id || '');
        if (!match) {
            return;
        }
        var list = document.getElementById(match[1] + '-commander-ul-' + match[2]);
        var opening = icon.className.indexOf('commander-open-') >= 0;
        if (match[1] === 'header') {
            list.classList.toggle('closed-headers', !opening);
        } else {
            list.classList.toggle('closed-pages', !opening);
            list.classList.toggle('open-pages', opening);
        }
        icon.title = (opening ? 'Close ' : 'Open ') + (match[1] === 'header' ? 'headers' : 'children') + ' of this page.';
        icon.className = opening ? icon.className.replace('commander-open-', 'commander-close-')
            : icon.className.replace('commander-close-', 'commander-open-');
    });
})();
