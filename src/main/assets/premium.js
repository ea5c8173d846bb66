// The script of the two offer pages, premium_notification.html and premiumribson.html.
// The lifetime price comes as "price||micros": the page shows the price part.
function setIAPValues(type, value, micros) {
  var el = document.getElementById(type);
  if (el) el.textContent = String(value).split('||')[0];
}

function handleSkip(from) {
  location.href = 'http://app-host.example/skip';
}

function buy(plan) {
  location.href = 'http://app-host.example/premium/' + encodeURIComponent(JSON.stringify({iap: plan}));
}

// This page does not end in #slide6, so it asks the app for the prices.
window.addEventListener('load', function () { location.href = 'http://app-host.example/refresh'; });
